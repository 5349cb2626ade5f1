/*
 * Common read-only view of the JSON text column that several Room entities share.
 */
package com.dranelio.pattern.persistence.room.schema

interface JsonEntity { val json: String }
