/*
 * Robolectric shadow for Android's PdfRenderer: the constructor reads every byte of the descriptor
 * into one PDFBox document, and each page shadow reaches that shared document and renderer through
 * its owner for sizes and pixels.
 */
package com.bralador.pqandroid.shadow;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands in for the device's PDF renderer (android.graphics.pdf.PdfRenderer), which does not run
 * under Robolectric: page count, page sizes (points) and page pixels come from PDFBox.
 * Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer
{
	@RealObject private PdfRenderer m_Real;
	private PDDocument m_Document;
	private PDFRenderer m_Renderer;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException
	{
		// The descriptor stays open: it belongs to the caller.
		m_Document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
		m_Renderer = new PDFRenderer(m_Document);
	}

	@Implementation
	protected int getPageCount()	{ return m_Document.getNumberOfPages(); }

	@Implementation
	protected PdfRenderer.Page openPage(int index)
	{
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, m_Real), ClassParameter.from(int.class, index));
	}

	@Implementation
	protected void close() throws IOException	{ m_Document.close(); }

	@Implementation
	protected void finalize()	{ }

	/** A page of the shadowed renderer. */
	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage
	{
		private ShadowPdfRenderer m_Owner;
		private int m_nIndex;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index)
		{
			m_Owner = Shadow.extract(renderer);
			m_nIndex = index;
		}

		private PDRectangle box()	{ return m_Owner.m_Document.getPage(m_nIndex).getMediaBox(); }

		@Implementation
		protected int getIndex()	{ return m_nIndex; }

		@Implementation
		protected int getWidth()	{ return (int) box().getWidth(); }

		@Implementation
		protected int getHeight()	{ return (int) box().getHeight(); }

		/** Draws the whole page scaled to the bitmap's width (clip and transform are not used). */
		@Implementation
		protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException
		{
			// Unlike Android's renderer, which rejects a bitmap that is not ARGB_8888, this one
			// checks neither the bitmap's config nor renderMode.
			BufferedImage image = m_Owner.m_Renderer.renderImage(m_nIndex, destination.getWidth() / box().getWidth());
			int width = Math.min(image.getWidth(), destination.getWidth());
			int height = Math.min(image.getHeight(), destination.getHeight());
			int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
			destination.setPixels(pixels, 0, width, 0, 0, width, height);
		}

		@Implementation
		protected void close()	{ }

		@Implementation
		protected void finalize()	{ }
	}
}
