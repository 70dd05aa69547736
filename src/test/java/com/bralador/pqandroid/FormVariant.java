package com.bralador.pqandroid;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Starts the activity on the bundled form with some of its text replaced, as a form file that the "form" extra names. */
public class FormVariant
{
	/** The bindings' marker: replace it by itself and binding lines to add bindings. */
	public static final String BINDINGS = "# --- other bindings ---\n";

	/** Replaces each pair's first text by its second (once) and starts the activity on the result. */
	public static MainActivity open(String... pairs) throws Exception
	{
		String form = new String(Files.readAllBytes(Paths.get("src/main/assets", MainActivity.BUNDLED_FORM)), StandardCharsets.UTF_8);
		for (int i = 0; i < pairs.length; i += 2)
		{
			int at = form.indexOf(pairs[i]);
			assertTrue(pairs[i], at >= 0);
			form = form.substring(0, at) + pairs[i + 1] + form.substring(at + pairs[i].length());
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "variant-form.txt");
		Files.write(file.toPath(), form.getBytes(StandardCharsets.UTF_8));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_FORM, file.getPath());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
