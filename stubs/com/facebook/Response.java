package com.facebook;

/** Stand-in for Facebook's Graph answer: the raw JSON text. */
public class Response {
  private final String rawResponse;

  Response(String rawResponse) {
    this.rawResponse = rawResponse;
  }

  public String getRawResponse() {
    return rawResponse;
  }
}
