package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Stand-in for Google+ sign-in (a sign-in service, not rebuilt): the connected account. */
public class Plus {
  public static final Object API = "Plus.API";
  public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
  public static final People PeopleApi = new People();
  public static final Account AccountApi = new Account();

  public static class People {
    /** The signed-in person, null while not connected. */
    public Person getCurrentPerson(GoogleApiClient client) {
      return client.personId == null ? null : new Person(client.personId);
    }
  }

  public static class Account {
    public String getAccountName(GoogleApiClient client) {
      return client.accountName;
    }
  }
}
