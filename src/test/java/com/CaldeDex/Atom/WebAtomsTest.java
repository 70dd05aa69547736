package com.CaldeDex.Atom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;

import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.Atom.AtomCore.YoutubeAtom;
import com.CaldeDex.Atom.AtomView.WebFileattachofAtom;
import com.CaldeDex.Atom.AtomView.Component.WebIFrame.CustomWebView;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.FormVariant;
import com.bralador.pqandroid.MainActivity;
import com.bralador.pqbos.topsmartatom.control.PostalofAtom;
import com.bralador.pqbos.topsmartatom.control.common.WebPostalAppInterface;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** Web frame, YouTube, postal search and web file attach atoms on the bundled form. */
@RunWith(RobolectricTestRunner.class)
public class WebAtomsTest
{
	private MainActivity activity;

	@Before
	public void open()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Atom atom(String name)	{ return activity.getDocument().getAtomByVarName(name); }

	private ShadowWebView web(String name)
	{
		return shadowOf((CustomWebView) atom(name).getAtomBase().getChildAt(0));
	}

	private static CVariantX[] args(Object... values)
	{
		CVariantX[] params = new CVariantX[values.length];
		for (int i = 0; i < values.length; i++) params[i] = new CVariantX(values[i]);
		return params;
	}

	@Test
	public void webFrameLoadsItsValueAddress() throws Exception
	{
		Atom frame = atom("webframe1");
		assertEquals("about:blank", web("webframe1").getLastLoadedUrl());

		frame.setProperty(203, null, new CVariantX("https://example.org/a.htm"));
		assertEquals("https://example.org/a.htm", web("webframe1").getLastLoadedUrl());
		frame.setProperty(203, null, new CVariantX("www.example.org/b.htm"));
		assertEquals("https://www.example.org/b.htm", web("webframe1").getLastLoadedUrl());

		// a local file is resolved against the deploy folder (no project is set)
		frame.action(100, args("%PQPATH%\\web\\page.htm"), new CVariantX());
		assertEquals("file://" + FileLib.getDeployPath() + "/web/page.htm", web("webframe1").getLastLoadedUrl());
		assertTrue(atom("webfileattach1").getAtomBase() instanceof WebFileattachofAtom);
	}

	@Test
	public void webFrameRequestsReachTheView() throws Exception
	{
		Atom frame = atom("webframe1");
		ShadowWebView web = web("webframe1");
		frame.action(103, args("<p>hi</p>"), new CVariantX());
		assertEquals("<p>hi</p>", web.getLastLoadDataWithBaseURL().data);
		frame.action(104, args("document.title='x'"), new CVariantX());
		assertEquals("document.title='x'", web.getLastEvaluatedJavascript());
		CVariantX html = new CVariantX();
		frame.getProperty(111, null, html);
		assertEquals("<p>hi</p>", html.toStringX());

		web.pushEntryToHistory("https://example.org/1");
		web.pushEntryToHistory("https://example.org/2");
		frame.action(101, null, new CVariantX());
		assertEquals("https://example.org/1", ((CustomWebView) frame.getAtomBase().getChildAt(0)).getOriginalUrl());
		frame.action(102, null, new CVariantX());
		assertEquals(1, web.getGoForwardInvocations());
	}

	/** Records how the page's authorization request was answered. */
	private static class AuthHandler extends HttpAuthHandler
	{
		String answer = "";
		@Override public void proceed(String user, String password)	{ answer = user + ":" + password; }
		@Override public void cancel()	{ answer = "cancel"; }
	}

	@Test
	public void webFrameAnswersBasicAuthOfItsHostOnly() throws Exception
	{
		Atom frame = atom("webframe1");
		CustomWebView view = (CustomWebView) frame.getAtomBase().getChildAt(0);
		frame.action(105, args("intra.example", "kim", "pw1"), new CVariantX());
		AuthHandler handler = new AuthHandler();
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, "intra.example", "realm");
		assertEquals("kim:pw1", handler.answer);
		handler = new AuthHandler();
		shadowOf(view).getWebViewClient().onReceivedHttpAuthRequest(view, handler, "other.example", "realm");
		assertEquals("cancel", handler.answer);
	}

	@Test
	public void aCallThroughThePageBridgeRunsTheBoundScript() throws Exception
	{
		// form binding: the page's event 100 sets the frame's address to the page's first argument
		CustomWebView.ScriptBridge bridge = (CustomWebView.ScriptBridge) web("webframe1").getJavascriptInterface("PQScript");
		bridge.callScript(100, "[\"https://example.org/next\"]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://example.org/next", atom("webframe1").getValue());
		assertEquals("https://example.org/next", web("webframe1").getLastLoadedUrl());
	}

	@Test
	public void youtubePageIsBuiltFromTheTemplate() throws Exception
	{
		ShadowWebView.LoadDataWithBaseURL page = web("youtube1").getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/YouTubeVideoPlayer.html", page.baseUrl);
		assertTrue(page.data.contains("var videoIds = [\"M7lc1UVf-VE\",\"aqz-KE-bpKQ\"];"));
		assertTrue(page.data.contains("playlist: \"M7lc1UVf-VE,aqz-KE-bpKQ\","));
		assertTrue(page.data.contains("var autoPlay = false;"));
		assertTrue(page.data.contains("loop: true ? 1 : 0,"));
		assertTrue(page.data.contains("controls: true ? 1 : 0,"));
		// the page's scripts read no files and no other origins
		WebSettings settings = ((CustomWebView) atom("youtube1").getAtomBase().getChildAt(0)).getSettings();
		assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());

		// a new list is escaped for JavaScript and reloads the page
		CStringArray ids = new CStringArray();
		ids.add("a b");
		ids.add("x\"y");
		Atom youtube = atom("youtube1");
		youtube.setProperty(203, null, new CVariantX(ids));
		youtube.refresh();
		assertTrue(web("youtube1").getLastLoadDataWithBaseURL().data.contains("[\"a\\u0020b\",\"x\\u0022y\"]"));
	}

	@Test
	public void youtubeRequestsReachThePageAndAreCleared() throws Exception
	{
		YoutubeAtom youtube = (YoutubeAtom) atom("youtube1");
		ShadowWebView web = web("youtube1");
		Object[][] cases = { { 6, null, "play()" }, { 8, null, "pause()" }, { 7, null, "stop()" },
				{ 5, 1154, "prevVideo()" }, { 5, 1155, "nextVideo()" } };
		for (Object[] c : cases)
		{
			youtube.action((Integer) c[0], null == c[1] ? null : args(0, c[1]), new CVariantX());
			assertEquals("javascript:" + c[2], web.getLastLoadedUrl());
		}
		assertFalse(youtube.getIsPlay() || youtube.getIsPause() || youtube.getIsStop() || youtube.getIsPrevPlay() || youtube.getIsNextPlay());

		youtube.setProperty(485, null, new CVariantX(42.5));
		youtube.refresh();
		assertEquals("javascript:setCurrentTime(42.5)", web.getLastLoadedUrl());
	}

	@Test
	public void youtubeTimeIsAskedOfThePageAndAReportedTimeIsNotSoughtBack() throws Exception
	{
		// toggle1's tap plays the video; toggle2's tap sets its time position to 30 s
		activity = FormVariant.open(FormVariant.BINDINGS, FormVariant.BINDINGS
				+ "toggle1\n1\nyoutube1\naction\n6\n0\ntoggle2\n1\nyoutube1\nset\n9\n1\n30\n");
		Atom youtube = atom("youtube1");
		ShadowWebView web = web("youtube1");
		CVariantX time = new CVariantX();

		pageAnswers(web, "getCurrentTime", 17.25);
		youtube.getProperty(9, null, time);
		assertEquals(17.25, time.toDouble(), 0);
		pageAnswers(web, "getTotalTime", 212.5);
		youtube.getProperty(10, null, time);
		assertEquals(212.5, time.toDouble(), 0);

		atom("toggle1").getAtomBase().getChildAt(0).performClick();
		assertEquals("javascript:play()", web.getLastLoadedUrl());
		atom("toggle2").getAtomBase().getChildAt(0).performClick();
		assertEquals("javascript:setCurrentTime(30.0)", web.getLastLoadedUrl());
	}

	/**
	 * Plays the page's part on its own thread, as a page's JavaScript does: once the view asks
	 * with android_<question>(), the page calls the Android bridge's question with the answer.
	 */
	private static void pageAnswers(ShadowWebView web, String question, double answer)
	{
		String asked = "javascript:android_" + question + "()";
		Object bridge = web.getJavascriptInterface("Android");
		new Thread(() -> {
			try
			{
				long end = System.currentTimeMillis() + 5000;
				while (!asked.equals(web.getLastLoadedUrl()) && System.currentTimeMillis() < end) Thread.sleep(1);
				Method method = bridge.getClass().getMethod(question, double.class);
				method.setAccessible(true);
				method.invoke(bridge, answer);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}).start();
	}

	@Test
	public void postalBridgeWithoutADialogWritesItsTargets()
	{
		new WebPostalAppInterface(activity, atom("postal1")).oncomplete("06236", "12 Road", "34 Lot", "Apt 5");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("06236", atom("postal1").getValue());
	}

	@Test
	public void postalSearchWritesItsTargets()
	{
		atom("postal1").getAtomBase().getChildAt(0).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		PostalofAtom page = (PostalofAtom) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);

		// the outside postal page answers through its bridge
		WebPostalAppInterface bridge = (WebPostalAppInterface) shadowOf(page).getJavascriptInterface("postalCallForm");
		bridge.oncomplete("06236", "12 Road", "34 Lot", "Apt 5");
		shadowOf(Looper.getMainLooper()).idle();

		// postal1 is an atom; the other targets have no atom and become variables
		assertEquals("06236", atom("postal1").getValue());
		com.CaldeDex.ModelDoc.JobInformation info = activity.getDocument().getJobInformation();
		assertEquals("12 Road", info.getValue("postal_road", true));
		assertEquals("34 Lot", info.getValue("postal_lot", true));
		assertEquals("Apt 5", info.getValue("postal_extra", true));
		assertFalse(dialog.isShowing());
	}
}
