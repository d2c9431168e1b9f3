package com.google.android.gms.plus.model.people;

/** Stand-in for a Google+ person: the stand-in signs in an id alone, so the rest is unknown. */
public class Person {
  private final String id;

  public Person(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return null;
  }

  public String getImage() {
    return null;
  }

  public String getUrl() {
    return null;
  }
}
