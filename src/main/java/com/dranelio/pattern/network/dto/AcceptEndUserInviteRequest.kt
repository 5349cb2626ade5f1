/*
 * Request body holding one auth token string for accepting an end-user invite.
 */
package com.dranelio.pattern.network.dto

class AcceptEndUserInviteRequest(val authToken: String)
