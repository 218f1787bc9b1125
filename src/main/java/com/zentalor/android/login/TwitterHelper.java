/*
 * Wraps twitter4j's OAuth steps, which must run in order: getAuthUrl obtains and stores a request
 * token, fetchAccessToken swaps it and a verifier for an access token, and applyAccessToken sets
 * that token on the client. Each network step runs in an AsyncTask, but the caller blocks on get()
 * until it finishes. Any failure ends as null. The client is static, so each new helper replaces
 * it for all instances.
 */
package com.zentalor.android.login;

import android.os.AsyncTask;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterHelper {
	private static Twitter twitter = null;
	private RequestToken requestToken = null;
	private AccessToken accessToken = null;

	public TwitterHelper(String consumerKey, String consumerSecret) {
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
	}

	public String getAuthUrl() {
		try {
			// get() blocks the calling thread until the task finishes; any exception is swallowed
			// and null returned.
			return new RequestTokenTask().execute().get();
		} catch (Exception e) {
		}
		return null;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void fetchAccessToken(String verifier) {
		try {
			// On failure the exception is swallowed; getAccessToken then returns null if no token
			// was obtained, or the token from an earlier call.
			accessToken = new AccessTokenTask().execute(verifier).get();
		} catch (Exception e) {

		}
	}

	public void applyAccessToken() {
		twitter.setOAuthAccessToken(accessToken);
	}

	private class RequestTokenTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestAuthUrl(params);
		}

		protected String requestAuthUrl(String... params) {
			try {
				// The request token is kept in the field because AccessTokenTask needs it for the
				// exchange.
				requestToken = twitter
						.getOAuthRequestToken("https://app.audioapp.example/api/twitter_callback");
				return requestToken.getAuthorizationURL();
			} catch (Exception e) {
				return null;
			}
		}
	}

	private class AccessTokenTask extends
			AsyncTask<String, String, AccessToken> {
		@Override
		protected AccessToken doInBackground(String... params) {
			return fetchToken(params);
		}

		protected AccessToken fetchToken(String... params) {
			try {
				// params[0] is the verifier passed to fetchAccessToken.
				return twitter.getOAuthAccessToken(requestToken, params[0]);
			} catch (TwitterException e) {
				return null;
			}
		}

	}

}
