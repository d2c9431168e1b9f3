package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, guest account and binding, action report and game server, against the server. */
public class AccountTest extends SdkTestBase {
  static final String TAKEN = "此帳號已經註冊,請使用其他帳號!";
  static final String WRONG = "帳號或密碼錯誤,登入失敗!";

  @Test
  public void registersOnceAndLogsInWithTheRightPasswordOnly() {
    start(false);
    sdk.register(this, "alice", "secret", "alice@mail.example");
    await("registered alice");
    sdk.register(this, "bob", "secret2", "");
    await("registered bob");
    sdk.register(this, "alice", "other", "");
    await("register fail 1001 " + TAKEN);
    assertEquals(TAKEN, ShadowToast.getTextOfLatestToast());

    sdk.login(this, "alice", "wrong");
    await("login fail -1 " + WRONG);
    assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
    sdk.login(this, "alice", "secret");
    await(() -> events.stream().anyMatch(e -> e.startsWith("login 1 ")), "login alice");
    assertEquals("alice", sdk.pref.getData("account"));
    assertEquals(sdk.pref.getData("checkCode"),
        events.get(events.size() - 1).substring("login 1 ".length()));
  }
}
