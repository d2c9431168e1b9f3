package com.facebook;

/** Stand-in for Facebook's HTTP methods of a Graph request. */
public enum HttpMethod {
  /**
   * No DELETE here, unlike Facebook's enum, which has it.
   */
  GET, POST
}
