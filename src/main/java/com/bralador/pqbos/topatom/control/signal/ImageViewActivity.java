package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lets the user pick an image from the gallery and returns it: the result carries the image's URI
 * (readable by the caller) and the SCAN_VAR extra it was started with.
 */
public class ImageViewActivity extends Activity
{
	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (null == savedInstanceState)
		{
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode && null != data && null != data.getData())
		{
			Intent result = new Intent();
			result.setData(data.getData());
			result.putExtra("SCAN_VAR", getIntent().getStringExtra("SCAN_VAR"));
			result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			setResult(RESULT_OK, result);
		}
		else
		{
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
