package com.esri.arcgisruntime.internal.net.auth;

import com.esri.arcgisruntime.internal.d.y;
import com.esri.arcgisruntime.internal.d.k.m;
import com.esri.arcgisruntime.internal.lazy.JsonHelper;
import com.esri.arcgisruntime.internal.lazy.TextUtils2;
import com.esri.arcgisruntime.internal.net.http.HttpRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.security.OAuthTokenCredential;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches an access token using OAuth2 API endpoint, either from an authorization code or from a refresh token.
 */
public final class OAuthRequest extends AuthenticatedRequest {

	/**
	 * Possible request types
	 */
	public static enum GrantType {
		/**
		 * Used when an authorization code is returned by server, allowing to populate a new token.
		 */
		AUTH_CODE,
		/**
		 * Used when refreshing a token.
		 */
		REFRESH_TOKEN
	}

	private static final String OAUTH_TOKEN_ENDPOINT = "%s/sharing/rest/oauth2/token";
	/**
	 * Authorization endpoint used to trigger OAuth workflow, appended to the portal URL:
	 * {@code ./sharing/rest/oauth2/authorize?client_id=x&response_type=code&redirect_uri=y}.
	 * If an expiration is given: {@code + "&expiration=" + expiration}
	 */
	// returns URL for a browser (web-authentication), not an endpoint
	private static final String AUTHORIZATION_ENDPOINT = 
			"%s/sharing/rest/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s%s";
	/**
	 * Redirect URI used when none is given.
	 */
	private static final String DEFAULT_REDIRECT_URI = "urn:ietf:wg:oauth:2.0:oob";
	/**
	 * HTTP parameter name: type of method requested.
	 */
	private static final String GRANT_TYPE = "grant_type";
	/**
	 * HTTP parameter name: authorization token, in case of a {@code REFRESH_TOKEN} request.
	 */
	private static final String REFRESH_TOKEN = "refresh_token";

	/**
	 * Returns the URL for fetching user's OAuth authorization.
	 * 
	 * @param portalUrl absolute URL of the portal containing users' account.
	 * @param clientId the identifier of the application requesting a token.
	 * @param redirectUri the URI the authorization code will be sent to.
	 * @param expiration the desired expiration of the temporary token, 0 if not set.
	 * @return the complete URL to get authorization code.
	 */
	public static String getAuthorizationUrl(String portalUrl, String clientId, String redirectUri, long expiration) 
			 {
		// A zero expiration omits the parameter. For example, an expiration of 60 appends
		// "&expiration=60".
		String exp = expiration != 0 ? "&expiration=" + String.valueOf(expiration) : "";
		// The portal URL is normalized and forced to https. The client ID and redirect URI are
		// inserted without URL-encoding.
		return String.format(AUTHORIZATION_ENDPOINT, AuthenticationHelper.toHttps(TextUtils2.normalize(portalUrl)),
				clientId, resolveRedirectUri(redirectUri), exp);
	}

	private final String mClientId;
	private final String mRedirectUri;
	private final GrantType mRequestType;
	private final String mParameter;

	/**
	 * Creates an instance.
	 * 
	 * @param remoteResource the remote resource the request is for.
	 * @param clientId the identifier of the application requesting a token.
	 * @param redirectUri the URI the authorization code will be sent to.
	 * @param parameter for authorization code grant, authorization code provided by server, otherwise refresh
	 *        token.
	 * @param requestType request type.
	 */
	public OAuthRequest(RemoteResource remoteResource, String clientId, String redirectUri, String parameter,
			GrantType requestType) {
		super(remoteResource, null);
		mClientId = clientId;
		// An empty or null redirect URI becomes the out-of-band URN, both here and in
		// getAuthorizationUrl, so the two requests send matching values.
		mRedirectUri = resolveRedirectUri(redirectUri);
		mParameter = parameter;
		mRequestType = requestType;
	}

	@Override
	public Object getResult() throws IOException {
		return fetchCredential();
	}

	/**
	 * The implementation assumes sufficient parameters are available to fetch a token.
	 * 
	 * @return an HTTP request.
	 * @throws IOException if request fails.
	 */
	@Override
	protected HttpRequest buildRequest() throws IOException {
		// This check runs inside fetchWithRetry, so a missing code or refresh token throws
		// IllegalArgumentException, which is not retried.
		if (TextUtils2.isEmpty(mParameter)) {
			String type = null;
			switch (mRequestType) {
			case AUTH_CODE:
				type = "Authorization code";
				break;
			case REFRESH_TOKEN:
				type = "Refresh token";
				break;
			default:
				type = "";
			}
			throw new IllegalArgumentException(type + " cannot be null or empty.");
		}
		List<y> params = new ArrayList<y>();
		params.add(new m("client_id", mClientId));
		params.add(new m("redirect_uri", mRedirectUri));

		switch (mRequestType) {
		case AUTH_CODE:
			// add auth code, type
			params.add(new m(GRANT_TYPE, "authorization_code"));
			params.add(new m("code", mParameter));
			break;
		case REFRESH_TOKEN:
			params.add(new m(GRANT_TYPE, REFRESH_TOKEN));
			params.add(new m(REFRESH_TOKEN, mParameter));
			break;
		}
		// Forcing POST keeps the authorization code or refresh token in the request body instead
		// of the URL.
		return createRequest(params, true);
	}

	private static String resolveRedirectUri(String redirectUri) {
		if (!TextUtils2.isNonEmpty(redirectUri)) {
			redirectUri = DEFAULT_REDIRECT_URI;
		}
		return redirectUri;
	}

	@Override
	protected String getEndpointUrl() {
		return String.format(OAUTH_TOKEN_ENDPOINT, mUrl);
	}

	/**
	 * Executes the request and parses the response as a credential.
	 * 
	 * @return the credential returned by the server.
	 * @throws IOException if the request fails.
	 */
	public OAuthTokenCredential fetchCredential() throws IOException {
		String response = getString();
		// The response body is parsed directly into an OAuthTokenCredential, and an error payload
		// surfaces through getString's handling.
		return JsonHelper.fromJson(response, OAuthTokenCredential.class);
	}
}
