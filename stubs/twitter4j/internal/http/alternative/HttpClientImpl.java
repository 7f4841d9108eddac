// Stand-in for the Twitter and TwitPic servers, which can't be had here. twitter4j uses this
// class as its HTTP client when it is on the classpath; it answers in-process, with no network,
// the OAuth request and access tokens, the TwitPic upload (the image is kept as a file under
// java.io.tmpdir/twitpic) and statuses/update (the text is kept in mStatuses). Anything else is
// answered as not found.
package twitter4j.internal.http.alternative;

import twitter4j.TwitterException;
import twitter4j.internal.http.HttpClient;
import twitter4j.internal.http.HttpClientConfiguration;
import twitter4j.internal.http.HttpParameter;
import twitter4j.internal.http.HttpRequest;
import twitter4j.internal.http.HttpResponse;
import twitter4j.internal.org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpClientImpl implements HttpClient
{
	public static final List<String> mStatuses = Collections.synchronizedList(new ArrayList<String>());

	// The tokens issued so far
	private static final Set<String> mRequestTokens = Collections.synchronizedSet(new HashSet<String>());
	private static final Set<String> mAccessTokens = Collections.synchronizedSet(new HashSet<String>());
	private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	private final HttpClientConfiguration mConf;

	public HttpClientImpl(HttpClientConfiguration conf)
	{
		mConf = conf;
	}

	public HttpResponse request(HttpRequest req) throws TwitterException
	{
		String url = req.getURL();
		String authorization = req.getAuthorization() == null ? null : req.getAuthorization().getAuthorizationHeader(req);
		try
		{
			if(url.endsWith("/oauth/request_token"))
			{
				String token = random();
				mRequestTokens.add(token);
				return answer(200, "oauth_token=" + token + "&oauth_token_secret=" + random() + "&oauth_callback_confirmed=true");
			}
			if(url.endsWith("/oauth/access_token"))
			{
				String verifier = parameter(req, "oauth_verifier");
				// This stub only checks that the request token was issued and that the verifier is
				// not empty, unlike Twitter's server, which checks the verifier's value, so any
				// PIN signs in here.
				if(!mRequestTokens.remove(token(authorization)) || verifier == null || verifier.length() == 0)
					return answer(401, "Invalid request token");
				// An access token starts with the user's id
				String token = "1-" + random();
				mAccessTokens.add(token);
				return answer(200, "oauth_token=" + token + "&oauth_token_secret=" + random() + "&user_id=1&screen_name=YourLV");
			}
			if(url.endsWith("/api/2/upload.json"))
			{
				if(!mAccessTokens.contains(token((String)req.getRequestHeaders().get("X-Verify-Credentials-Authorization"))))
					return answer(401, "{\"errors\":[{\"code\":401,\"message\":\"Could not authenticate you\"}]}");
				String id = Long.toString(System.nanoTime(), 36);
				File folder = new File(System.getProperty("java.io.tmpdir"), "twitpic");
				folder.mkdirs();
				for(HttpParameter parameter : req.getParameters())
				{
					if(parameter.getName().equals("media"))
						save(parameter.getFileBody(), new File(folder, id));
				}
				JSONObject json = new JSONObject();
				json.put("id", id);
				json.put("text", parameter(req, "message"));
				json.put("url", "http://twitpic.com/" + id);
				return answer(200, json.toString());
			}
			if(url.contains("/statuses/update.json"))
			{
				if(!mAccessTokens.contains(token(authorization)))
					return answer(401, "{\"error\":\"Could not authenticate you.\"}");
				String text = parameter(req, "status");
				mStatuses.add(text);
				JSONObject json = new JSONObject();
				json.put("id", mStatuses.size());
				json.put("text", text);
				json.put("created_at", new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date()));
				return answer(200, json.toString());
			}
			return answer(404, "{\"error\":\"Not found\"}");
		}
		catch(TwitterException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw new TwitterException(e);
		}
	}

	public void shutdown()
	{
	}

	private static String random()
	{
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String token(String authorization)
	{
		if(authorization == null)
			return null;
		Matcher matcher = OAUTH_TOKEN.matcher(authorization);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String parameter(HttpRequest req, String name)
	{
		for(HttpParameter parameter : req.getParameters())
		{
			if(parameter.getName().equals(name))
				return parameter.getValue();
		}
		return null;
	}

	private static void save(InputStream in, File file) throws Exception
	{
		FileOutputStream out = new FileOutputStream(file);
		in.transferTo(out);
		out.close();
	}

	private HttpResponse answer(int status, String body) throws TwitterException
	{
		HttpResponse response = new Response(mConf, status, body);
		if(status != 200)
			throw new TwitterException(body, response);
		return response;
	}

	private static class Response extends HttpResponse
	{
		Response(HttpClientConfiguration conf, int status, String body)
		{
			super(conf);
			statusCode = status;
			responseAsString = body;
			is = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
		}

		/**
		 * In this stub response headers are always null and the header map empty, unlike
		 * twitter4j's own client, whose response gives the server's headers.
		 */
		public String getResponseHeader(String name)
		{
			return null;
		}

		public Map<String, List<String>> getResponseHeaderFields()
		{
			return new HashMap<String, List<String>>();
		}

		public void disconnect()
		{
		}
	}
}
