package com.esri.arcgisruntime.internal.net.auth;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.d.y;
import com.esri.arcgisruntime.internal.d.k.m;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.lazy.ArgChecker;
import com.esri.arcgisruntime.internal.lazy.TextUtils2;
import com.esri.arcgisruntime.internal.net.AuthChallengeSource;
import com.esri.arcgisruntime.internal.net.ServerCredential;
import com.esri.arcgisruntime.internal.net.ServerRestInfo;
import com.esri.arcgisruntime.internal.net.http.HttpRequest;
import com.esri.arcgisruntime.internal.net.http.RequestExecutor;
import com.esri.arcgisruntime.internal.net.http.SslTrustHelper;
import com.esri.arcgisruntime.internal.net.http.auth.portal.PortalInfoRequest;
import com.esri.arcgisruntime.internal.net.http.auth.portal.PortalRequest;
import com.esri.arcgisruntime.internal.security.CachedToken;
import com.esri.arcgisruntime.internal.security.ChallengeHandler;
import com.esri.arcgisruntime.internal.security.CredentialCache;
import com.esri.arcgisruntime.internal.security.CredentialCache.Status;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallenge.Type;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse.Action;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Superclass for all authenticated requests.
 * Manage challenges and credential polymorphic storing and request.
 */
public abstract class AuthenticatedRequest<T> {

	/**
	 * HTTP param that allows to request results in JSON format from ArcGIS Server.
	 */
	protected static final y JSON_FORMAT_PARAM = new m("f", "json");

	private enum ResponseType {
		BYTES, STREAM, STRING, HEADERS_AND_BYTES
	}

	private static HttpFetcher mResponseFetcher = new HttpFetcher();

	/** Number of time the request has been executed. */
	protected int mAttemptCount = 0;

	/** The challenge received, if any. */
	protected AuthenticationChallenge mChallenge;

	/** The remote resource this request handles. */
	protected final RemoteResource mRemoteResource;

	/**
	 * ArcGIS-Server-specific metadata.
	 */
	private ServerRestInfo mServerRestInfo;

	/** Host (without scheme but including root path) used for credential caching. */
	protected String mHost;

	/** Used internally to store hostname and scheme. */
	protected String mBaseUrl;

	/**
	 * Used internally to store the normalized URL of the request.
	 */
	protected String mUrl;

	private final Map<String, String> mRedirectParams = new HashMap<String, String>();
	
	boolean mUseRedirectedUrl = false;

	/**
	 * Creates a new authenticated request using a remote resource and a custom URL.
	 * 
	 * @param remoteResource the resource the request is for.
	 * @param url the URL to call, or null to use the URI of {@code remoteResource}.
	 * @throws IllegalArgumentException if the resulting URL is empty or malformed.
	 */
	public AuthenticatedRequest(RemoteResource remoteResource, String url) throws IllegalStateException {
		ArgChecker.checkNotNull(remoteResource, "remoteResource");
		mRemoteResource = remoteResource;
		setUrl(url == null ? mRemoteResource.getUri() : url);
	}

	/**
	 * Asynchronously executes the request and returns the result upon completion.
	 * 
	 * @return the response.
	 */
	public ListenableFuture<T> executeAsync() {
		// The request runs on the shared TaskExecutor. Any IOException from getResult completes
		// the returned future instead of reaching the caller directly.
		CallableFuture<T> task = new CallableFuture<T>(new Callable<T>() {
			@Override
			@SuppressWarnings("synthetic-access")
			public T call() throws IOException {
				return getResult();
			}
		});
		TaskExecutor.getInstance().execute(task);
		return task;
	}

	/**
	 * Every redirect and "ssl required" retry comes back through here, so mHost and mBaseUrl
	 * always match the current mUrl. A malformed URL becomes an IllegalArgumentException carrying
	 * the cause of the MalformedURLException, not the exception itself.
	 */
	private void setUrl(String url) {
		if ((url == null) || url.isEmpty()) { throw new IllegalArgumentException("URL must not be null or empty"); }
		this.mUrl = TextUtils2.normalize(url);
		try {
			URL urlObject = new URL(this.mUrl);
			mHost = AuthenticationHelper.getHostAndRootPath(urlObject);
			mBaseUrl = urlObject.getProtocol() + "://" + mHost;
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Returns the object fetching HTTP responses.
	 * 
	 * @return the fetcher, never null.
	 */
	protected static HttpFetcher getResponseFetcher() {
		return mResponseFetcher;
	}

	/**
	 * Create an HTTP request ({@code GET} or {@code POST}) that will retrieve all requested
	 * parameters.
	 * A {@code POST} request is made rather than a {@code GET} one when:
	 * <ul>
	 * <li>{@code forcePost} is set, or the configuration from {@link #getRequestConfiguration()} forces POST</li>
	 * <li>the URL with the serialized parameters ({@code key=value&...}) exceeds 2000 characters.
	 * </ul>
	 * <p/>
	 * Subclasses shall override if needed.
	 * 
	 * @param params the request parameters, or null if none is needed.
	 * @param forcePost whether execute request through a POST even if URL length is surely legal.
	 * @return an HTTP request object.
	 * @throws IOException if there's an error creating the request.
	 */
	protected HttpRequest createRequest(List<y> params, boolean forcePost) throws IOException {
		// The token is looked up only when the resource already has a credential, so anonymous
		// requests never trigger a server-info or token call.
		String token = null;
		Credential credential = mRemoteResource.getCredential();
		if (credential != null) {
			token = getToken2();
		}
		if (token != null) { // null can be returned when accessing password-free public services
			if (params == null) {
				params = new ArrayList<y>();
			}
			params.add(new m("token", token));
		}
		
		// Query parameters taken from a redirect target override caller parameters of the same
		// name. Names are compared ignoring case, only the first match is removed, and the
		// redirect value is then appended.
		if (!mRedirectParams.isEmpty()) {
			for (Map.Entry<String, String> entry : mRedirectParams.entrySet()) {
				Iterator<y> iter = params.iterator();
				while (iter.hasNext()) {
					if (iter.next().a().equalsIgnoreCase(entry.getKey())) {
						iter.remove();
						break;
					}
				}
				params.add(new m(entry.getKey(), entry.getValue()));
			}
		}

		// After a redirect, mUrl already holds the redirect target. It is used instead of
		// getEndpointUrl(), which would otherwise rebuild the original address.
		String endpointUrl = AuthenticationHelper.normalizeUrl(mUseRedirectedUrl ? mUrl : getEndpointUrl());
		RequestConfiguration requestConfiguration = getRequestConfiguration();
		if (requestConfiguration != null && requestConfiguration.isForcePost()) {
			forcePost = true;
		}
		StringBuilder url = null;
		if (!forcePost) {
			// Build URL
			url = new StringBuilder(endpointUrl);
			if (params != null && !params.isEmpty()) {
				String encodedParams = com.esri.arcgisruntime.internal.d.b.f.e.a(params, "UTF-8");
				if (url.indexOf("?") < 0) {
					url.append('?');
				} else {
					url.append('&');
				}
				url.append(encodedParams);
			}
		}

		HttpRequest request;
		// A GET whose full URL exceeds 2000 characters is sent as a POST to the bare endpoint
		// instead. For example, an endpoint of 1900 characters plus 150 characters of encoded
		// parameters is 2051 characters, so it becomes a POST.
		if (forcePost || (url != null && url.length() > 2000)) {
			// POST
			request = HttpRequest.post(endpointUrl);
			if (params != null) {
				request = request.withParams(params, Charset.forName("UTF-8"));
			}
		} else {
			// GET
			request = HttpRequest.fromUrl(url.toString());
		}

		// The referer header is added only when a token is sent, pairing the token with the
		// referer it was issued for.
		if (token != null) {
			request.setHeader("referer", getReferer());
		}

		return request.withConfiguration(requestConfiguration);
	}

	/**
	 * Creates a new HTTP multipart/form-data request to execute replace or add attachments.
	 * 
	 * @param params the request parameters.
	 * @param attachment the attachment to add to request.
	 * @return an HTTP request object.
	 * @throws IOException if there's an error creating the request.
	 */
	protected HttpRequest createAttachmentRequest(List<y> params, CoreRequestAttachment attachment) throws IOException {
		// This follows the same token handling as createRequest, but redirect parameters are not
		// applied and the request is always multipart.
		String token = null;
		Credential credential = mRemoteResource.getCredential();
		if (credential != null) {
			// obtain token
			token = getToken2();
		}
		if (token != null) { // null can be returned when accessing password-free public services
			params.add(new m("token", token));
		}
		
		String endpointUrl = getEndpointUrl();
		AttachmentEntity entity = new AttachmentEntity(params);
		entity.addAttachment(attachment.getName(), attachment.getFileName(), attachment.getContentType(),
				attachment.getData().getBytes());
		HttpRequest request = HttpRequest.multipart(endpointUrl, entity);
		if (token != null) {
			request.setHeader("referer", getReferer());
		}
		return request.withConfiguration(getRequestConfiguration());
	}

	/**
	 * Provides basic request parameters shared by all ArcGIS Server REST APIs, being {@link #JSON_FORMAT_PARAM}.
	 * Wraps the result into an ArrayList.
	 * 
	 * @return the list of default parameters.
	 */
	protected List<y> getDefaultParams() {
		ArrayList<y> params = new ArrayList<y>();
		params.add(JSON_FORMAT_PARAM);
		return params;
	}

	/**
	 * Returns the endpoint URL used to request the result.
	 * 
	 * @return the endpoint URL.
	 */
	protected abstract String getEndpointUrl();

	/**
	 * Executes the request and returns the HTTP response body.
	 * 
	 * @param callback an object able to track and manage download process, can be {@code null}.
	 * @return the content of the HTTP response as stream.
	 * @throws IOException in case of I/O exception.
	 */
	protected InputStream getStream(ResponseCallback callback) throws IOException {
		return (InputStream) fetchWithRetry(ResponseType.STREAM, callback);
	}

	/**
	 * Executes the request and returns the HTTP response body.
	 * 
	 * @return the content of the HTTP response as string.
	 * @throws IOException in case of I/O exception.
	 */
	protected String getString() throws IOException {
		return (String) fetchWithRetry(ResponseType.STRING, null);
	}

	/**
	 * Executes the request and returns the HTTP response body.
	 * 
	 * @return the content of the HTTP response as byte array.
	 * @throws IOException in case of I/O exception.
	 */
	protected byte[] getBytes() throws IOException {
		return (byte[]) fetchWithRetry(ResponseType.BYTES, null);
	}

	/**
	 * Executes the request and returns content plus headers.
	 * 
	 * @return the content of the HTTP response as {@link ResponseData}.
	 * @throws IOException in case of I/O exception.
	 */
	protected ResponseData getHeadersAndBytes() throws IOException {
		return (ResponseData) fetchWithRetry(ResponseType.HEADERS_AND_BYTES, null);
	}

	/**
	 * Loops until a fetch succeeds or shouldRetry declines. On failure the credential for mHost is
	 * removed from the cache and the last IOException is rethrown.
	 */
	private Object fetchWithRetry(ResponseType responseType, ResponseCallback callback) throws IOException {
		boolean retry;
		Credential credential = mRemoteResource.getCredential();
		Object ret = null;
		do {
			retry = false;
			try {
				// The credential is re-read on each pass because shouldRetry may have installed a
				// new one on the resource.
				credential = mRemoteResource.getCredential();
				HttpRequest request = buildRequest();
				switch (responseType) {
				case BYTES:
					ret = getResponseFetcher().fetchBytes(request);
					break;
				case STREAM:
					ret = getResponseFetcher().openStream(request, callback);
					break;
				case STRING:
					ret = getResponseFetcher().fetchString(request);
					break;
				case HEADERS_AND_BYTES:
					ret = getResponseFetcher().fetchResponse(request);
					break;
				}
				// The cache status is recorded only for the credential actually sent, so waiters
				// in loadCachedCredential see VALID or INVALID for that instance.
				if (credential != null) {
					CredentialCache.getInstance().updateStatus(mHost, credential, Status.VALID);
				}
			} catch (IOException e) {
				if ((credential != null) && AuthenticationHelper.isAuthFailure(e)) {
					CredentialCache.getInstance().updateStatus(mHost, credential, Status.INVALID);
				}
				retry = shouldRetry(e);
				if (!retry) {
					if (credential != null) {
						CredentialCache.getInstance().remove(mHost, credential);
					}
					throw e;
				}
			}
		} while (retry);
		return ret;
	}

	/**
	 * Takes an exception as input determines if it should be retried.
	 * 
	 * @param thrown throwable raised by a call. May be recoverable.
	 * @return true if exception might be transient and the request should be retried.
	 * @throws IOException in case of I/O exception.
	 */
	protected boolean shouldRetry(IOException thrown) throws IOException {
		// The attempt is counted before anything else. Once the configured maximum is reached, no
		// redirect, SSL or challenge handling happens.
		if (++mAttemptCount >= getRequestConfiguration().getMaxNumberOfAttempts()) { return false; }

		if (handleRedirect(thrown)) {
			mUseRedirectedUrl = true;
			return true;
		}
		
		boolean retry = handleSslRequired(thrown);
		if (retry) { return true; }

		if (AuthenticationHelper.isAuthFailure(thrown) && !SslTrustHelper.isSslHandshakeFailure(thrown)
				&& !SslTrustHelper.isCertificateFailure(thrown)
				&& getRequestConfiguration().isIssueAuthenticationChallenge()) {
			AuthenticationChallengeResponse response = null;
			boolean hasResponse = false;
			AuthenticationType type = AuthenticationType.UNKNOWN;
			try {
				// When the error cannot be classified, the type stays UNKNOWN, which leads to a
				// challenge rather than a cached-credential lookup.
				type = AuthenticationHelper.getAuthTypeFromError(thrown, mHost);
			} catch (IOException e) {
				// no-op
			}
			// An expired token on an OAuthRequest skips both the server-info probe and the cache
			// lookup, and goes straight to a challenge.
			boolean tokenExpired = this instanceof OAuthRequest && type == AuthenticationType.TOKEN
					&& AuthenticationHelper.isTokenExpired(thrown);
			if (!tokenExpired && type == AuthenticationType.TOKEN && mServerRestInfo == null) {
				try {
					loadServerInfo();
				} catch (IOException e) {
					// no-op
				}
				if (mServerRestInfo != null && mServerRestInfo.appliesTo(this instanceof PortalRequest)) {
					AuthenticationType authType = AuthenticationHelper.getCachedAuthenticationType(mServerRestInfo.getUrl());
					// For servers whose cached authentication type is CERTIFICATE, no user is
					// prompted. A UserCredential is set so that later requests have a non-null
					// credential and go through getToken2, and the request is retried after the
					// client certificate is applied.
					if (authType == AuthenticationType.CERTIFICATE) {
						hasResponse = true;
						mRemoteResource.setCredential(new UserCredential("arcgis", "arcgis"));
						response = new AuthenticationChallengeResponse(
								Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT, null);
					}
				}
			}
			if (!hasResponse) {
				// For TOKEN or HTTP types, a usable cached credential means a retry without
				// prompting. Any other type, or no usable entry, raises a challenge.
				if ((tokenExpired || (type != AuthenticationType.TOKEN && type != AuthenticationType.HTTP) || !loadCachedCredential())) {
					Type it = getChallengeType(thrown);
					this.mChallenge = new AuthenticationChallenge(it, thrown, mRemoteResource, mAttemptCount,
							mServerRestInfo == null ? null : AuthenticationHelper.getServiceRoot(mServerRestInfo.getUrl()),
							mServerRestInfo == null ? false :
								mServerRestInfo.appliesTo(this instanceof PortalRequest));
					response = ChallengeHandler.handle(this.mChallenge);
					// A handler that returns null is treated as a cancellation.
					if (response == null) {
						response = new AuthenticationChallengeResponse(Action.CANCEL, null);
					}
				} else { return true; }
			}

			switch (response.getAction()) {
			case CONTINUE_WITH_CREDENTIAL:
				Credential credential = (Credential) response.getParam();
				// HTTP user credentials are also registered with RequestExecutor for mBaseUrl. A
				// failure to do so is ignored and the credential is still cached and applied.
				if (type == AuthenticationType.HTTP && credential instanceof UserCredential) {
					try {
						RequestExecutor.storeCredential(mBaseUrl, credential);
					} catch (IOException ioe) {
						// no-op
					}
				}
				CredentialCache.getInstance().store(mHost, credential);
				mRemoteResource.setCredential(credential);
				return true;
			case CONTINUE_WITH_SELF_SIGNED_RESPONSE:
				SelfSignedResponse response2 = (SelfSignedResponse) response.getParam();
				SslTrustHelper.trust(thrown, response2);
				// The request is retried only if the user chose to trust the certificate.
				return response2.isTrusted();
			case CONTINUE_AFTER_APPLYING_CLIENT_CERT:
				retry = true;
				break;
			case CANCEL:
			default:
				// Setting the count to the maximum makes the parent request, which carries back
				// this count minus one, stop at its own next shouldRetry instead of prompting
				// again.
				if ((this instanceof ServerInfoRequest) || (this instanceof TokenRequest)) {
					mAttemptCount = getRequestConfiguration().getMaxNumberOfAttempts(); // stop further attempts
				}
				break;
			}
		}
		return retry;
	}

	/*
	 * Looks for a cached credential, first for the server's owning portal, then for this host,
	 * and applies it to the remote resource if it is usable.
	 */
	private boolean loadCachedCredential() throws IOException {
		// This can make a network call and throws if server info cannot be loaded. The caller in
		// shouldRetry does not catch that exception.
		loadServerInfo();
		CredentialCache.Entry entry = null;
		if ((mServerRestInfo != null) && mServerRestInfo.appliesTo(this instanceof PortalRequest)) {
			try {
				// The portal's entry is keyed by its host and root path, the same form used for
				// mHost.
				String serverId = AuthenticationHelper.getHostAndRootPath(new URL(mServerRestInfo.getUrl()));
				entry = CredentialCache.getInstance().getEntry(serverId);
			} catch (MalformedURLException e) {
			}
		}
		if (entry == null) {
			entry = CredentialCache.getInstance().getEntry(mHost);
		}
		boolean loadedCredential = false;
		Credential c = mRemoteResource.getCredential();
		// An entry holding the credential already in use is ignored, since retrying with it would
		// repeat the same failure.
		if ((entry != null) && !entry.getCredential().equals(c)) {
			synchronized (entry) {
				// Only one request at a time tries an UNDETERMINED credential. The others wait on
				// the entry's monitor until its status is settled or no test is in progress.
				if ((entry.getStatus() == Status.UNDETERMINED) && !entry.isInProgress()) {
					// it's the first time credential is used: go speculative
					loadedCredential = true;
					entry.setInProgress(true);
					c = entry.getCredential();
				} else {
					while ((entry.getStatus() == Status.UNDETERMINED) && entry.isInProgress()) {
						try {
							// someone else is testing it: block execution until it's clear if it works
							entry.wait();
						} catch (InterruptedException e) {
						}
					}
					switch (entry.getStatus()) {
					case VALID:
						// credential verified: wrapping should be enough
						loadedCredential = true;
						c = entry.getCredential();
						break;
					case INVALID:
						// already know credential is invalid, clear out
						CredentialCache.getInstance().invalidate(mHost, c);
						break;
					case UNDETERMINED:
						// shouldn't end up here
					}
				}
			}
		}
		if (loadedCredential) {
			if ((mServerRestInfo == null) || !mServerRestInfo.appliesTo(this instanceof PortalRequest)) {
				mRemoteResource.setCredential(c);
			} else {
				// cloning avoids entry value being modified as credentials are stored in map
				// using the same instance.
				mRemoteResource.setCredential(c.copy());
			}
		}
		return loadedCredential;
	}

	/**
	 * Determines whether a request has failed due to a redirect.
	 * If it did, store the redirect target and prepare for retry.
	 * 
	 * @param thrown the generated {@link Exception}
	 * @return {@code true} if the request has been redirected to another resource, {@code false} otherwise.
	 */
    private boolean handleRedirect(IOException thrown) {
        if (thrown instanceof HttpResponseException) {
            HttpResponseException hre = (HttpResponseException) thrown;
            int code = hre.getStatusCode();
            // Only 301 and 302 are followed, and the exception message must carry the target URL.
            // Its query parameters go into mRedirectParams, and the rest becomes the new mUrl.
            if ((code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) &&
                    TextUtils2.isNonEmpty(thrown.getMessage())) {
                // We override both attributes
                setUrl(AuthenticationHelper.extractQueryParams(mUrl, thrown.getMessage(), 
                		mRedirectParams));
                return true;
            }
        }
        return false;
    }

	/**
	 * Takes an exception as input determines if it should be retried.
	 * 
	 * @return true if SSL_REQUIRED exception was thrown, false otherwise.
	 */
	private boolean handleSslRequired(IOException thrown) {
		if (thrown instanceof JsonEmbeddedException) {
			JsonEmbeddedException e2 = (JsonEmbeddedException) thrown;
			// Only a JSON error with code 403 and the exact message "ssl required"
			// (case-insensitive) switches mUrl to https. The redirect flag is left unchanged.
			if (e2.getCode() == HttpURLConnection.HTTP_FORBIDDEN
					&& e2.getMessage().equalsIgnoreCase("ssl required")) {
				setUrl(AuthenticationHelper.toHttps(mUrl));
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines the type of challenge given current state and an associated exception.
	 * 
	 * @return the challenge type, never null.
	 */
	private Type getChallengeType(IOException thrown) {
		Type it = Type.UNKNOWN;
		// SSLHandshakeException is a subclass of SSLException, so any SSL error gives a
		// self-signed challenge.
		if (thrown instanceof SSLHandshakeException || thrown instanceof SSLException) {
			it = Type.SELF_SIGNED_CHALLENGE;
		} else if (thrown instanceof HttpResponseException || thrown instanceof JsonEmbeddedException) {
			int c;
			if (thrown instanceof HttpResponseException) {
				c = ((HttpResponseException) thrown).getStatusCode();
			} else {
				c = ((JsonEmbeddedException) thrown).getCode();
			}
			// An HTTP-level 403 is treated as a client-certificate demand, while a JSON-embedded
			// 403 is treated as a credential problem.
			if ((thrown instanceof HttpResponseException) && (c == HttpURLConnection.HTTP_FORBIDDEN)) {
				it = Type.CERTIFICATE_CHALLENGE;
			} else {
				it = Type.USER_CREDENTIAL_CHALLENGE;
				// Codes 498 and 499 and a JSON 403 may upgrade the challenge to OAuth. This
				// happens only when an OAuth configuration exists and the request is a portal
				// request with portal authentication, a server-info request for a Portal with an
				// OAuthTokenCredential, or a request to a server whose portal reports OAuth
				// support.
				if ((c == 499) || (c == HttpURLConnection.HTTP_FORBIDDEN) || (c == 498)) {
					if (this instanceof OAuthRequest) {
						if (AuthenticationHelper.isTokenExpired(thrown)) {
							it = Type.OAUTH_CREDENTIAL_CHALLENGE;
						}
					}
					OAuthConfiguration config = null;
					try {
						config = AuthenticationManager.getOAuthConfiguration(mBaseUrl);
					} catch (MalformedURLException e) {
						// no-op, just Unknown config
					}
					boolean isOAuth = (this instanceof ServerInfoRequest) && (mRemoteResource instanceof Portal)
							&& config != null
							&& mRemoteResource.getCredential() instanceof OAuthTokenCredential;
					if (this instanceof PortalRequest) {
						isOAuth = ((PortalRequest) this).isPortalAuth();
					} else if ((mServerRestInfo != null)
							&& TextUtils2.isNonEmpty(mServerRestInfo.getUrl())) {
						// in case it's not a portal request, check the "parent" portal.
						try {
							if (config == null) {
								config = AuthenticationManager.getOAuthConfiguration(mServerRestInfo
										.getUrl());
							}
							if (config != null) {
								// there's an OAuth configuration, call to Portal info to see if it
								// supports OAuth.
								PortalInfo portalInfo = new PortalInfoRequest(mRemoteResource,
										mServerRestInfo.getUrl()).getResult();
								isOAuth = (portalInfo != null) && portalInfo.isSupportsOAuth();
							}
						} catch (IOException e) {
							// no-op
						}
					}
					if (isOAuth && config != null) {
						// there is OAuth configuration and the parent portal supports OAuth
						it = Type.OAUTH_CREDENTIAL_CHALLENGE;
					} // else: just leave as USER_CREDENTIAL_CHALLENGE;
				}
			}
		}
		return it;
	}

	/**
	 * Converts a map into a list of HTTP parameters, skipping empty keys and null values.
	 * 
	 * @param paramsMap the parameters, may be null.
	 * @return the list of parameters, never null.
	 */
	public static List<y> toParams(Map<String, String> paramsMap) {
		// Entries with a null or empty key, or a null value, are skipped. A null map yields an
		// empty list.
		List<y> params = new ArrayList<y>();
		if (paramsMap == null) { return params; }
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (TextUtils2.isNonEmpty(key) && (value != null)) {
				params.add(new m(key, value));
			}
		}
		return params;
	}

	/**
	 * Appends a token obtained for the given credential to the URL, if the service uses token authentication.
	 * 
	 * @param url the URL of the service.
	 * @param credential the credential, may be null.
	 * @return the URL, with the token appended if needed.
	 * @throws IOException if the token can't be obtained.
	 */
	public static String appendToken(String url, Credential credential) throws IOException {
		ServiceRequest serviceRequest = new ServiceRequest(new AuthChallengeSource(url, credential, null),
				null, true);
		// Only URLs detected as token-secured are changed. For example, ".../MapServer" becomes
		// ".../MapServer?token=abc", and a URL that already has "?" gets "&token=abc". The token
		// is not URL-encoded.
		if (AuthenticationHelper.detectAuthenticationType(url) == AuthenticationType.TOKEN) {
			// Without a credential, a 499 challenge is simulated so that a handler can attach one
			// before getToken2 runs.
			if (credential == null) {
				// behave as if challenged with a 499 so that a credential can be supplied; the result is ignored
				serviceRequest.shouldRetry(JsonEmbeddedException.fromJson(
						"{\"error\":{\"code\":499,\"message\":\"Unauthorized access\",\"details\":[]}}"));
			}
			String token = serviceRequest.getToken2();
			if (url.contains("?")) {
				url = String.format("%s&token=%s", url, token);
			} else {
				url = String.format("%s?token=%s", url, token);
			}
		}
		return url;
	}

	/**
	 * Builds and executes the request.
	 * 
	 * @return the result of the request.
	 * @throws IOException in case of I/O exception.
	 */
	public abstract T getResult() throws IOException;

	/**
	 * Builds the request to be executed.
	 * 
	 * @return the HTTP request.
	 */
	protected abstract HttpRequest buildRequest() throws IOException;

	protected String getReferer() {
		Credential credential = mRemoteResource.getCredential();
		// A referer set on a UserCredential takes priority; otherwise the runtime user agent is
		// used.
		if (credential instanceof UserCredential && ((UserCredential) credential).getReferer() != null) {
			return ((UserCredential) credential).getReferer();
		} else {
			return ArcGISRuntimeEnvironment.getUserAgent();
		}
	}

	/**
	 * Returns the token to send with the request, fetching or refreshing it if needed. Also updates the
	 * attempt count when a token request fails.
	 * 
	 * @return the token, if applicable, or {@code null} if accessing a public, password-free service.
	 * @throws IOException error retrieving the token.
	 */
	protected String getToken2() throws IOException {
		AuthenticationType authenticationType = AuthenticationHelper.detectAuthenticationType(mUrl);
		loadServerInfo();
		String token = null;
		Credential credential = mRemoteResource.getCredential();
		if (credential != null) { // null might be expected with portal authentication
			String tokenUrl = mServerRestInfo == null ? null : mServerRestInfo.getAuthInfo().getTokenUrl();
			if ((mServerRestInfo != null) && mServerRestInfo.appliesTo(this instanceof PortalRequest)) {
				credential = new ServerCredential(mServerRestInfo.getUrl(), credential);
			}

			// An expired OAuth token is refreshed synchronously, and no cache lookup is done for
			// OAuth credentials.
			if ((credential instanceof OAuthTokenCredential) && (authenticationType == AuthenticationType.TOKEN)) {
				OAuthTokenCredential oAuthCredential = (OAuthTokenCredential) credential;
				long expirationMillis = oAuthCredential.getExpiration().getTimeInMillis();
				if (expirationMillis <= System.currentTimeMillis()) {
					token = oAuthCredential.refreshToken();
				} else {
					token = oAuthCredential.getAccessToken();
				}
			} else if (authenticationType == AuthenticationType.TOKEN) {
				// Token sources are checked in order: the cache for mHost, then the token held by
				// a UserCredential, then a new TokenRequest.
				CachedToken cToken = CredentialCache.getInstance().getToken(mHost);
				if ((cToken == null) && (credential instanceof UserCredential)) {
					cToken = ((UserCredential) credential).getToken();
				}
				if (cToken == null) {
					ServerCredential serverCredential = (credential instanceof ServerCredential) ? (ServerCredential) credential
							: null;
					TokenRequest tokenRequest = new TokenRequest(mRemoteResource, mBaseUrl, 0, tokenUrl,
							serverCredential);
					// The token request continues this request's attempt count, so both share one
					// limit.
					tokenRequest.mAttemptCount = this.mAttemptCount;
					try {
						cToken = tokenRequest.fetchToken();
					} catch (IOException e) {
						// carry back the attempts made by the token request
						mAttemptCount = tokenRequest.mAttemptCount - 1;
						throw e;
					}
				}
				if (cToken != null) {
					token = cToken.getValue();
				}
			} else if (authenticationType == AuthenticationType.HTTP) {
				RequestExecutor.storeCredential(mBaseUrl, credential);
			}
		}
		return token;
	}

	private void loadServerInfo() throws IOException {
		// ServerInfoRequest and TokenRequest never load server info themselves, which prevents
		// recursive info requests. A successful load is kept for the life of this request.
		if (!(this instanceof ServerInfoRequest) && !(this instanceof TokenRequest)
				&& (mServerRestInfo == null)) {
			ServerInfoRequest infoRequest = new ServerInfoRequest(mRemoteResource, AuthenticationHelper
					.getInfoUrl(mUrl, mBaseUrl, this instanceof PortalRequest));
			infoRequest.mAttemptCount = this.mAttemptCount;
			try {
				mServerRestInfo = infoRequest.fetchServerInfo();
			} catch (IOException e) {
				// carry back the attempts made by the server info request
				mAttemptCount = infoRequest.mAttemptCount - 1;
				throw e;
			}
		}
	}

	/**
	 * Returns custom configuration attached to this request. If a custom configuration is not specified, global
	 * configuration is returned instead.
	 * 
	 * @return the internal request configuration attached to this request.
	 */
	protected RequestConfiguration getRequestConfiguration() {
		// A null per-resource configuration falls back to the global one, so callers never get
		// null here.
		RequestConfiguration config = mRemoteResource.getRequestConfiguration();
		if (config == null) {
			config = RequestConfiguration.getGlobalRequestConfiguration();
		}
		return config;
	}
}
