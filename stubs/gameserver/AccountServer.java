package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game's account server (a game's server, not rebuilt), for runs and tests on
 * this machine. Accounts are kept in memory. Each call is a form posted to /sdk/{call}; the answer
 * is JSON with status "00000" on success, "01001" when refused and "04604" for a frozen account.
 */
public class AccountServer {
  static final String OK = "00000";
  static final String REFUSED = "01001";
  static final String FROZEN = "04604";

  private final HttpServer http;
  /** account name: {password, user id} */
  private final Map<String, String[]> accounts = new HashMap<>();
  private final Set<String> frozen = new HashSet<>();
  private int next = 1;

  /** Starts on 127.0.0.1 at the port, or a free one for 0. */
  public AccountServer(int port) throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    http.createContext("/sdk/", this::handle);
    http.start();
  }

  /** The address to give the SDK as its gamesdk.server property. */
  public String address() {
    return "http://127.0.0.1:" + http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  public synchronized void freeze(String account) {
    frozen.add(account);
  }

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(pair.substring(0, eq),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    String call = exchange.getRequestURI().getPath().substring("/sdk/".length());
    String answer;
    synchronized (this) {
      answer = answer(call, form);
    }
    byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private String answer(String call, Map<String, String> form) {
    String account = form.getOrDefault("account", "");
    String password = form.getOrDefault("password", "");
    switch (call) {
      case "Login":
        if (!known(account, password)) {
          return refuse("wrong account or password");
        }
        return frozen.contains(account) ? reply(FROZEN, "", "", "account frozen")
            : answerFor(account);
      case "Register":
        if (account.isEmpty() || password.isEmpty() || accounts.containsKey(account)) {
          return refuse("account taken");
        }
        return create(account, password);
      case "fastRegister":
        return create("guest" + next + "@fast", secret());
      case "thirdRegister": {
        String id = form.getOrDefault("id", "");
        String[] suffixes = {null, "@facebook", "@google", "@yahoo"};
        int type = "123".indexOf(form.getOrDefault("type", "")) + 1;
        if (id.isEmpty() || type == 0) {
          return refuse("no id");
        }
        String name = id + suffixes[type];
        return accounts.containsKey(name) ? answerFor(name) : create(name, secret());
      }
      case "Upgrade": {
        String newAccount = form.getOrDefault("newaccount", "");
        String newPassword = form.getOrDefault("newpassword", "");
        if (!known(account, password) || newAccount.isEmpty() || newPassword.isEmpty()
            || accounts.containsKey(newAccount)) {
          return refuse("can't bind");
        }
        String[] moved = accounts.remove(account);
        moved[0] = newPassword;
        accounts.put(newAccount, moved);
        return answerFor(newAccount);
      }
      case "SetPurchase":
        if (!known(account, password)) {
          return refuse("unknown account");
        }
        return reply(OK, account, "order" + next++, secret());
      case "actionReport":
      case "SetServerID":
        return accounts.containsKey(account) ? reply(OK, account, "", "")
            : refuse("unknown account");
      default:
        return refuse("unknown call");
    }
  }

  private boolean known(String account, String password) {
    String[] found = accounts.get(account);
    return found != null && found[0].equals(password);
  }

  private String create(String account, String password) {
    accounts.put(account, new String[] {password, String.valueOf(next++)});
    return answerFor(account);
  }

  /** Success with the account's password, user id and a new check code. */
  private String answerFor(String account) {
    String[] found = accounts.get(account);
    return "{\"status\":\"" + OK + "\",\"account\":" + quote(account) + ",\"password\":"
        + quote(found[0]) + ",\"userID\":\"" + found[1] + "\",\"checkCode\":\"" + secret()
        + "\"}";
  }

  private String reply(String status, String account, String orderID, String msg) {
    return "{\"status\":\"" + status + "\",\"account\":" + quote(account) + ",\"orderID\":"
        + quote(orderID) + ",\"msg\":" + quote(msg) + "}";
  }

  private String refuse(String msg) {
    return reply(REFUSED, "", "", msg);
  }

  private static String secret() {
    return UUID.randomUUID().toString().substring(0, 8);
  }

  private static String quote(String text) {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
