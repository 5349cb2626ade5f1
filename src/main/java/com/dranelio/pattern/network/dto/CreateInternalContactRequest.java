/*
 * Carries the email and relationship for a new-contact request, plus the server domain, which is
 * read from Application when the object is built.
 */
package com.dranelio.pattern.network.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dranelio.pattern.Application;
import com.dranelio.pattern.model.contacts.InternalContact;

import health.pattern.mobile.core.model.ServerEnum;

/**
 * DTO for use with the Pattern API. Used to set up a request to add a contact.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateInternalContactRequest {

  /**
   * With NON_NULL on the class, a null field such as domain is left out of the JSON rather than
   * sent as null.
   */
  @JsonProperty("domain")
  String domain;

  @JsonProperty("email")
  String email;

  @JsonProperty("relationship")
  ServerEnum<InternalContact.Relationship> relationship;

  /**
   * The domain is captured once here, so a later change of server domain does not affect an
   * existing request.
   */
  public CreateInternalContactRequest(String email, ServerEnum<InternalContact.Relationship> relationship) {
    this.domain = Application.get().getServerDomain();
    this.email = email;
    this.relationship = relationship;
  }

  public String getEmail() {
    return email;
  }

  public ServerEnum<InternalContact.Relationship> getRelationship() {
    return relationship;
  }

  public String getDomain() {
    return domain;
  }
}
