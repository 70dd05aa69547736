package com.CaldeDex.Atom.AtomView.Component.VerbalITT;

import com.CaldeDex.AppComponent.ResourceManager;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.VerbalITTAttrib;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomCore.VerbalITTAtom;
import com.CaldeDex.ModelDoc.JobInformation;
import com.bralador.pqandroid.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the image-to-text server (address: string resource verbal_itt_server_url). The request
 * is {"image": Base64 image}; the answer {"text": recognised text} or, on failure, {"error": ...}.
 * The text is written to the attribute's output variable on the main thread.
 */
public class VerbalITTApiManager
{
	private final VerbalITTAtom m_Atom;

	public VerbalITTApiManager(VerbalITTAtom atom)
	{
		m_Atom = atom;
	}

	/** The request for the image given as Base64 text. */
	public String parseJsonRequest(String value)
	{
		try
		{
			return new JSONObject().put("image", value).toString();
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	/** Sends json[0] off the main thread; the text (or the error as a toast) comes back on it. */
	public void execute(final String[] json)
	{
		final JobInformation info = TypeX.convert(JobInformation.class, m_Atom.getInformation());
		final String url = ResourceManager.getString(R.string.verbal_itt_server_url);
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				String text = null;
				String error;
				try
				{
					JSONObject answer = post(url, json[0]);
					text = answer.optString("text", null);
					error = answer.optString("error", "no text");
				}
				catch (Exception e)
				{
					error = e.toString();
				}
				final String result = text;
				final String message = error;
				info.runMainThread(new Runnable() {
					@Override
					public void run()
					{
						if (null == result) info.showToast(message);
						else deliver(info, result);
					}
				});
			}
		}, "VerbalITT").start();
	}

	private void deliver(JobInformation info, String text)
	{
		VerbalITTAttrib attrib = TypeX.convert(VerbalITTAttrib.class, m_Atom.getAttrib());
		String var = attrib.getOutputVar();
		info.setValue(var, text, -1, true);
		Atom target = info.getDocument().getAtomByVarName(var);
		if (null != target) target.refresh();
	}

	private static JSONObject post(String url, String body) throws Exception
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(10000);
			con.setReadTimeout(60000);
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = (con.getResponseCode() < 400) ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n = in.read(b); n > 0; n = in.read(b)) buf.write(b, 0, n);
			in.close();
			return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
		}
		finally
		{
			con.disconnect();
		}
	}
}
