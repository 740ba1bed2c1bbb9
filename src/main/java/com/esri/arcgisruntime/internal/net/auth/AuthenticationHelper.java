/*
 * Works out how a server endpoint authenticates and gathers the URL and error helpers that the
 * auth code shares. detectAuthenticationType sends an anonymous "f=json" request through
 * AuthenticatedRequest's fetcher. It may ask the AuthenticationManager's challenge handler to
 * trust a self-signed certificate, then follows 301/302 redirects and maps the final success or
 * error to an AuthenticationType. Results go into one static concurrent map keyed by
 * getHostAndRootPath, which resolveAuthenticationType, getAuthTypeFromError and
 * clearCachedAuthType also write or prune. throwIfJsonError and throwForStatus turn response
 * bodies into exceptions, and HttpFetcher calls them while it checks responses.
 */
package com.esri.arcgisruntime.internal.net.auth;

import com.esri.arcgisruntime.internal.httpclient.HttpParam;
import com.esri.arcgisruntime.internal.httpclient.message.NameValuePair;
import com.esri.arcgisruntime.internal.net.AuthChallengeSource;
import com.esri.arcgisruntime.internal.net.http.HttpRequest;
import com.esri.arcgisruntime.internal.net.http.SslTrustHelper;
import com.esri.arcgisruntime.internal.lazy.TextUtils2;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.SelfSignedResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public final class AuthenticationHelper {

  private static final String URL_PREFIX_HTTP = "http://";
  private static final String URL_PREFIX_HTTPS = "https://";
  /**
   * Keys are getHostAndRootPath results such as "host:6443/arcgis", so every URL under one server
   * root shares one entry; UNKNOWN results are cached as well.
   */
  private static final Map<String, AuthenticationType> sAuthCache = new ConcurrentHashMap<>(4, 0.75f, 4);
  private static final String URL_SEPARATOR = "/";
  private static final String SHARING_REST = "/sharing/rest";
  private static final String SHARING = "sharing";
  private static final String SERVICES = "services";
  private static final String MOBILE = "mobile";
  private static final String ARCGIS_OUTPUT = "arcgisoutput";
  private static final String ARCGIS_JOBS = "arcgisjobs";
  private static final String ARCGIS_DOT_COM = "arcgis.com";

  public static String toHttps(String s) {
    if (s.startsWith(URL_PREFIX_HTTP)) {
      return s.replace(URL_PREFIX_HTTP, URL_PREFIX_HTTPS);
    } else if (!s.contains("://")) {
      return URL_PREFIX_HTTPS + s;
    }
    return s;
  }

  protected static String toHttp(String s) {
    if (s.startsWith(URL_PREFIX_HTTPS)) {
      return s.replace(URL_PREFIX_HTTPS, URL_PREFIX_HTTP);
    } else if (!s.contains("://")) {
      return URL_PREFIX_HTTP + s;
    }
    return s;
  }

  /**
   * Code 200 needs both phrases, "not authorized" in the message and "invalid credentials" in the
   * details. Code 400 needs any one of its three phrases. Codes 401, 403, 498 and 499 always
   * count, matching is case-insensitive, and other codes do not count.
   */
  protected static boolean isAuthFailure(IOException e) {

    boolean authFailure = false;

    if (e instanceof JsonEmbeddedException) {
      JsonEmbeddedException err = (JsonEmbeddedException) e;
      int code = err.getCode();
      String message = err.getMessage();
      String details = Arrays.toString(err.getDetails());
      switch (code) {
        case 200:
          authFailure = (message != null && message.toLowerCase().contains("not authorized"))
              && (details != null && details.toLowerCase().contains("invalid credentials"));
          break;
        case 400:
          authFailure = (message != null && message.toLowerCase().contains("unable to generate token")) || (
              details != null && (details.toLowerCase().contains("unauthorized access")
                  || details.toLowerCase().contains("invalid username or password")));
          break;
        case 401:
        case 403:
        case 498:
        case 499:
          authFailure = true;
          break;
        default:
          break;
      }
    } else if (e instanceof SSLHandshakeException || e instanceof SSLException) {
      authFailure = true;
    } else if (e instanceof HttpResponseException) {
      int statusCode = ((HttpResponseException) e).getStatusCode();
      if (statusCode == 401 || statusCode == 403) {
        authFailure = true;
      }
    }

    return authFailure;
  }

  public static String getServiceRoot(String url) {
    if (TextUtils2.isEmpty(url)) {
      return null;
    }

    try {
      URL serviceUrl = new URL(url);
      String hostPort = getHostAndRootPath(serviceUrl);
      return serviceUrl.getProtocol() + "://" + hostPort;

    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e.getMessage(), e.getCause());
    }
  }

  public static String getHostAndRootPath(URL url) {
    if (url == null || url.toExternalForm().length() == 0) {
      return null;
    }

    String urlPath = url.getPath();
    String[] urlPathParts = urlPath.toLowerCase().split(URL_SEPARATOR);

    StringBuilder results = new StringBuilder(url.getHost());
    // getPort is -1 when the URL names no port, so default ports never appear in the key.
    results.append(url.getPort() > -1 ? ":" + url.getPort() : "");

    if (urlPathParts.length < 3) {
      if (!urlPath.startsWith(URL_SEPARATOR) && !urlPath.isEmpty()) {
        results.append(URL_SEPARATOR);
      }
      results.append(urlPath);
    } else if (((urlPath.contains(SERVICES) || urlPath.contains(ARCGIS_OUTPUT) || urlPath.contains(ARCGIS_JOBS))
        && !urlPath.contains(SHARING_REST))
        || ((!urlPath.contains(SHARING) && urlPathParts[2].equals(MOBILE))
        || (urlPath.contains(SHARING_REST) && !urlPathParts[1].equals(SHARING)))) {
      // The segment comes from the lower-cased split, so "/ArcGIS/rest/services/X" gives
      // "host/arcgis".
      if (!urlPathParts[1].startsWith(URL_SEPARATOR) && !urlPathParts[1].isEmpty()) {
        results.append(URL_SEPARATOR);
      }
      results.append(urlPathParts[1]);
    }

    return results.toString();
  }

  public static String getInfoUrl(String url, String urlRoot, boolean isHosted) throws IOException {
    if (isHosted) {
      return urlRoot + SHARING_REST + "/info";
    } else {
      String lcUrl = url.toLowerCase();
      int servicesIndex = lcUrl.indexOf("/rest/services/");
      int portalIndex = lcUrl.indexOf(SHARING_REST);

      if (servicesIndex > 0) {
        return url.substring(0, servicesIndex) + "/rest/info";
      } else if (portalIndex > 0) {
        return url.substring(0, portalIndex) + SHARING_REST + "/info";
      } else {
        String urlPath = new URL(urlRoot.toLowerCase()).getPath();
        if (!urlPath.contains("rest")) {
          return urlRoot + "/rest/info";
        } else {
          return urlRoot + "/info";
        }
      }
    }
  }

  /**
   * Returns null when the root has not been detected yet and never makes a request itself.
   */
  public static AuthenticationType getCachedAuthenticationType(String url) throws IOException {
    URL endPointUrl = new URL(url);
    String urlRoot = getHostAndRootPath(endPointUrl);
    return sAuthCache.get(urlRoot);
  }

  /**
   * Uses double-checked locking: the unlocked read serves cached roots quickly, and the re-read
   * under the lock stops two threads probing together. Because the lock is the whole map,
   * detections for different roots also run one at a time.
   */
  public static AuthenticationType detectAuthenticationType(String url) throws IOException {
    if (TextUtils2.isEmpty(url)) {
      throw new IllegalArgumentException("Must pass in a non-null, non empty string for service URL");
    }
    URL endPointUrl = new URL(url);
    String urlRoot = getHostAndRootPath(endPointUrl);
    AuthenticationType authType = sAuthCache.get(urlRoot);

    if (authType == null) {
      synchronized (sAuthCache) {
        authType = sAuthCache.get(urlRoot);
        if (authType == null) {
          String jsonUrl;
          // "f=json" makes the server answer with JSON, so errors arrive as parseable error
          // objects.
          if (url.contains("?")) {
            jsonUrl = url + "&f=json";
          } else {
            jsonUrl = url + "?f=json";
          }

          String dataString = null;
          HttpRequest httpRequest = HttpRequest.create(jsonUrl);
          IOException lastException = null;

          try {
            // First attempt to perform the request (anonymous)
            dataString = AuthenticatedRequest.getResponseFetcher().fetchString(httpRequest);
          } catch (IOException e) {
            // Then attempt to extract the auth type from the response:
            lastException = e;
            // Only trust-chain and hostname failures go to the challenge handler; any other SSL
            // error propagates unchanged.
            if (lastException instanceof SSLHandshakeException || lastException instanceof SSLException) {
              //Are we dealing with a self signed SSL exception?
              //We will attempt to trust self signed SslExceptions ONLY
              if (!(SslTrustHelper.isTrustChainError(lastException)
                  || SslTrustHelper.isHostnameError(lastException))) {
                throw lastException;
              }
              AuthChallengeSource authChallengeSource = new AuthChallengeSource(url, null, null);
              AuthenticationChallenge challenge =
                  new AuthenticationChallenge(AuthenticationChallenge.Type.SELF_SIGNED_CHALLENGE, lastException, authChallengeSource, 0);

              //There is a security exception during authType detection. Try to handle authentication challenge if authType is self.
              AuthenticationChallengeResponse authChallengeResponse =
                  AuthenticationManager.getAuthenticationChallengeHandler().handleChallenge(challenge);
              // A null answer rethrows the SSL error. Any action other than continuing with a
              // self-signed response keeps lastException, which getAuthTypeFromError then
              // rethrows.
              if (authChallengeResponse == null) {
                throw lastException;
              } else if (authChallengeResponse.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_WITH_SELF_SIGNED_RESPONSE) {
                SelfSignedResponse selfSignedResponse = (SelfSignedResponse) authChallengeResponse.getParam();
                SslTrustHelper.trustCertificate(lastException, selfSignedResponse);
                // The same request is retried only when the user trusted the certificate, and a
                // second failure replaces the SSL error as the one classified.
                if (selfSignedResponse.isTrusted()) {
                  try {
                    dataString = AuthenticatedRequest.getResponseFetcher().fetchString(httpRequest);
                  } catch (IOException ste) {
                    lastException = ste;
                    dataString = null;
                  }
                }
              }
            }

            // Follows 301/302 answers using the location carried in the exception message. Each
            // hop appends only "?f=json", so query parameters from the location are dropped. The
            // loop ends when a fetch succeeds or fails with a non-redirect error, or when the
            // location is empty or was already visited; lastException then keeps the redirect.
            List<String> visitedUrls = new ArrayList<>();
            while (isRedirect(lastException)) {
              // Passing null params only strips the query; relative locations resolve against
              // jsonUrl's scheme, host and port on every hop.
              String newUrl = extractQueryParams(jsonUrl, lastException.getMessage(), null);
              if (TextUtils2.isNotEmpty(newUrl) && !visitedUrls.contains(newUrl)) {
                visitedUrls.add(newUrl);
                newUrl = newUrl + "?f=json";
                httpRequest = HttpRequest.create(newUrl);
                try {
                  dataString = AuthenticatedRequest.getResponseFetcher().fetchString(httpRequest);
                  lastException = null;
                } catch (IOException ioe) {
                  lastException = ioe;
                }
              } else {
                break;
              }
            }
          }

          // A 200 response can still carry an embedded JSON error, which is turned into an
          // exception here so it gets classified.
          if (lastException == null) {
            try {
              AuthenticationHelper.throwIfJsonError(dataString);
            } catch (IOException e1) {
              lastException = e1;
            }
          }

          // Success with a null body falls to getAuthTypeFromError(null), which yields UNKNOWN.
          if (lastException == null && dataString != null) {
            authType = AuthenticationType.NONE;
          } else {
            // The null url stops getAuthTypeFromError from caching. If it throws, nothing is
            // cached and the next call probes again.
            authType = getAuthTypeFromError(lastException, null);
          }

          sAuthCache.put(urlRoot, authType);
        }
        return authType;
      }
    } else {
      return authType;
    }

  }

  /**
   * HttpFetcher puts the Location header in the message of these exceptions, and the redirect loop
   * reads it from there.
   */
  public static boolean isRedirect(IOException ioe) {
    if (ioe instanceof HttpResponseException) {
      int statusCode = ((HttpResponseException) ioe).getStatusCode();
      return statusCode == 301 || statusCode == 302;
    }
    return false;
  }

  public static String extractQueryParams(String url, String message, Map<String, String> params) {
    String path = null;
    String newPath = null;
    URL initialUrl = null;
    try {
      initialUrl = new URL(url);
      path = initialUrl.getPath();
      newPath = new URL(message).getPath();
    } catch (MalformedURLException mue) {
      //ignore
    }
    // Anything not starting with "http" is treated as a path on the original host, and a leading
    // "/" is added when missing.
    if (!message.startsWith("http") && initialUrl != null) {
      if (!message.startsWith("/")) {
        message = "/" + message;
      }
      message = initialUrl.getProtocol() + "://" + initialUrl.getHost()
          + (initialUrl.getPort() > -1 ? ":" + initialUrl.getPort() : "") + message;
    }
    int ques = message.indexOf("?");
    if (ques > 0) {
      // get params
      if (params != null) {
        String query = message.substring(ques + 1);
        String[] qvals = query.split("&");
        for (String qval : qvals) {
          String[] kv = qval.split("=");
          String key = kv[0];
          String val = kv[1];
          try {
            key = URLDecoder.decode(key, "UTF-8");
            val = URLDecoder.decode(val, "UTF-8");
          } catch (UnsupportedEncodingException uee) {
            //ignore
          }
          // Duplicate keys keep the last value seen.
          params.put(key, val);
        }
      }
      message = message.substring(0, ques);
    }
    return message;
  }

  public static String normalizeUrl(String urlString) {
    if (urlString != null) {
      // only URLs that are not already encoded are rebuilt
      if (!urlString.contains("%")) {
        try {
          URL fallback = new URL(urlString);
          // rebuild through URI so that illegal characters get encoded
          URI fallbackUri;
          fallbackUri = new URI(fallback.getProtocol(), fallback.getUserInfo(), fallback.getHost(),
              fallback.getPort(), fallback.getPath(), fallback.getQuery(), fallback.getRef());
          return fallbackUri.toURL().toString();
        } catch (MalformedURLException e) {
          //just continue, we already tried our best
        } catch (URISyntaxException e) {
          //bad syntax itself, continue
        } catch (Exception e) {
          //may happen if uri construct above fails with null pointer etc
        }
      }
    }
    return urlString;
  }

  /**
   * JSON errors with codes 401, 403, 498 or 499, or whose message contains "Unauthorized access",
   * map to TOKEN. HTTP 401 maps to HTTP, 403 to CERTIFICATE and 404 to NONE. Other codes and a
   * null exception give UNKNOWN. Only known types are cached, and only under the given url.
   */
  protected static AuthenticationType getAuthTypeFromError(IOException ex, String url) throws IOException {
    AuthenticationType auth = AuthenticationType.UNKNOWN;
    if (ex instanceof JsonEmbeddedException) {
      JsonEmbeddedException jsonError = (JsonEmbeddedException) ex;
      int code = jsonError.getCode();

      if (ex.getMessage().trim().contains("Unauthorized access") || code == 401 || code == 499 || code == 403 ||
          code == 498) {
        auth = AuthenticationType.TOKEN;
      }
    } else if (ex instanceof HttpResponseException) {
      HttpResponseException httpError = (HttpResponseException) ex;
      int code = httpError.getStatusCode();
      if (code == 401) {
        auth = AuthenticationType.HTTP;
      } else if (code == 403) {
        auth = AuthenticationType.CERTIFICATE;
      } else if (code == 404) {
        auth = AuthenticationType.NONE;
      }
    } else if (ex != null) {  //for other io, not parsable, error type, throw exception perhaps it can be corrected after retry
      // Network and SSL errors say nothing about auth type, so they propagate and nothing is
      // cached.
      throw ex;
    }
    if (auth != AuthenticationType.UNKNOWN && url != null) {
      sAuthCache.put(url, auth);
    }
    return auth;
  }

  /**
   * Removes every entry with that type, so the affected roots are probed again on their next
   * detection; the concurrent map's iterator allows removal during iteration.
   */
  public static void clearCachedAuthType(AuthenticationType authType) {
    Iterator it = sAuthCache.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry pairs = (Map.Entry) it.next();
      if (pairs.getValue() == authType) {
        it.remove();
      }
    }
  }

  /**
   * Returns null for an empty URL. A root detected as NONE (or null) is rewritten to TOKEN in the
   * cache, so later detectAuthenticationType calls for that root return TOKEN without a request.
   */
  public static AuthenticationType resolveAuthenticationType(String url) throws IOException {
    AuthenticationType auth = null;
    if (TextUtils2.isNotEmpty(url)) {
      String urlRoot = getHostAndRootPath(new URL(url));
      auth = AuthenticationHelper.detectAuthenticationType(url);
      if (auth == null || auth == AuthenticationType.NONE) {
        auth = AuthenticationType.TOKEN;
        sAuthCache.put(urlRoot, auth);
      }
    }
    return auth;
  }

  public static void throwIfJsonError(String dataString) throws IOException {
    JsonEmbeddedException error = null;
    // Only the first 15 characters are searched, so {"error":{...}} is caught but an "error" key
    // appearing later in the body is not, and bodies under 15 characters are never checked.
    if (dataString != null && dataString.length() > 14 && dataString.substring(0, 15).indexOf("\"error\"") > -1) {
      error = JsonEmbeddedException.fromJson(dataString);
      if (error != null) {
        error.setResponseData(dataString.getBytes("UTF-8"));
      }
    }

    if (error != null) {
      // A JSON 404 becomes an HTTP 404, which getAuthTypeFromError maps to NONE rather than TOKEN.
      if (error.getCode() == 404) {
        throw new HttpResponseException(404, error.getMessage());
      } else {
        throw error;
      }
    }
  }

  /**
   * Reads an HTML error page in a fixed order. First, a 401 code or "401" anywhere in the text
   * gives 401. Then 403 gives a client-certificate 403 when the text contains "forbidden:", else
   * the JSON permission error. A 200 with "403" gives the permission error. Text with "404", "500"
   * or "Page Not Found" gives 404, and code 400 gives 400. Everything else, and any null or empty
   * text, returns normally.
   */
  public static void throwForStatus(int code, String text) throws IOException {

    if (text != null && text.length() > 0) {

      String lowercase;
      if (code != 401 && !text.contains("401")) {
        if (code == 403) {
          lowercase = text.toLowerCase();
          if (lowercase.contains("forbidden:")) {
            throw new HttpResponseException(403, "Forbidden: Access is denied due to missing client certificate.");
          } else {
            throw createPermissionError();
          }
        } else if (code == 200 && text.contains("403")) {
          throw createPermissionError();
        } else if (!text.contains("404") && !text.contains("500") && !text.contains("Page Not Found")) {
          if (code == 400) {
            throw new HttpResponseException(400, "Bad Request.", text.getBytes("UTF-8"));
          }
        } else {
          throw new HttpResponseException(404, "Page not found.", text.getBytes("UTF-8"));
        }
      } else {
        throw new HttpResponseException(401, "Unauthorized: Access is denied due to invalid credentials.");
      }
    }
  }

  /**
   * The resulting 403 JsonEmbeddedException is classified as TOKEN by getAuthTypeFromError and
   * counts as an auth failure in isAuthFailure.
   */
  public static JsonEmbeddedException createPermissionError() {
    JsonEmbeddedException jsonError =
        JsonEmbeddedException.fromJson("{\"error\":{\"code\":403,\"message\":\"You do not have permissions to access this resource or perform this operation.\",\"details\":[]}}");
    return jsonError;
  }

  /**
   * Pair order follows the map's iteration order; a null map throws IllegalArgumentException.
   */
  public static List<HttpParam> toNameValuePairs(Map<String, String> params) {
    if (params == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "parameters"));
    }

    List<HttpParam> pairs = new ArrayList<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      pairs.add(new NameValuePair(entry.getKey(), entry.getValue()));
    }
    return pairs;
  }

  /**
   * Needs both code 498 and a message mentioning "refresh_token" or "user session invalidated",
   * matched case-insensitively; any other exception type gives false.
   */
  public static boolean isTokenExpired(Exception ex) {
    // Check if session/token expired for refresh purpose
    boolean tokenExpired = false;
    if (ex instanceof JsonEmbeddedException) {
      int code = ((JsonEmbeddedException) ex).getCode();
      tokenExpired = (ex.getMessage().toLowerCase().contains("refresh_token") ||
          ex.getMessage().toLowerCase().contains("user session invalidated")) &&
          code == 498;
    }
    return tokenExpired;
  }

}
