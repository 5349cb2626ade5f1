/*
 * Request body listing the user links for a new ad hoc chat.
 */
package com.dranelio.pattern.network.dto

import com.dranelio.pattern.model.Link

class CreateAdHocChatRequest(val users: List<Link>)
