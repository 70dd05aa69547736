/*
 * Shows an external document inside an atom. For document type 4 it renders every PDF page as a
 * bitmap into a vertical scrolling column; for other types it shows a 128 by 128 icon, and a click
 * on the view hands the type and path to IntentManager. refresh calls refreshAtomValue, which
 * rebuilds the display only when the atom value, as a string, differs from the one last shown. PDF
 * rendering runs on a background thread that uses the shared renderer, descriptor and page fields,
 * and m_PdfThread marks the live thread so that an older one stops adding pages. A touch listener
 * on the scroll view decides on each move whether the parent may take over the gesture.
 */
package com.CaldeDex.Atom.AtomView;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomCore.ExternDocumentViewerAtom;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.phone.IntentManager;

import java.io.File;

public class ExternDocumentViewerofAtom extends AtomBase {

    //Field
    //----------------------------------------------------------------------------------------------
    private ImageView m_RootImageView           = null;
    /**
     * Atom value, as a string, that the current display was built for; refreshAtomValue skips all
     * work while the value equals it.
     */
    private String m_DisplayValue               = ""; // Valeur actuellement affichée
    /**
     * The renderer, current page and descriptor are opened and closed by the rendering thread in
     * setPDFDocumentFile, and set back to null when that thread ends.
     */
    private PdfRenderer m_PdfRenderer           = null;
    private NestedScrollView m_PdfScrollView    = null;
    private LinearLayout m_PdfLinearLayout      = null;
    private LinearLayout m_RootLinearLayout     = null;
    private PdfRenderer.Page mCurrentPage;
    private ParcelFileDescriptor mFileDescriptor = null;
    /** The thread rendering the document now shown; an earlier one stops and adds no more pages. */
    private volatile Thread m_PdfThread = null;
    /**
     * Touch-down coordinates recorded by the scroll view's listener; executeTouchMove compares
     * each move event against them.
     */
    private float m_PositionX                   = 0;
    private float m_PositionY                   = 0;
    //----------------------------------------------------------------------------------------------

    //Constructeur de l'ExternDocumentViewerofAtom
    public ExternDocumentViewerofAtom(Context context , LifecycleOwner lifeOwner , ExternDocumentViewerAtom atom)
    {
        super( context , lifeOwner , atom );

        // The root column holds both the icon image and the PDF scroll view; setIcon and
        // setPDFDocumentFile each show one and hide the other.
        m_RootLinearLayout = new LinearLayout(context);
        m_RootLinearLayout.setOrientation(LinearLayout.VERTICAL);
        m_RootLinearLayout.setGravity(Gravity.CENTER);
        m_RootLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        m_RootImageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 18 pixel top margin above the icon.
        layoutParams.setMargins(0,18,0,0);
        m_RootLinearLayout.addView(m_RootImageView, layoutParams);

        m_PdfScrollView = new NestedScrollView(context);
        m_PdfLinearLayout = new LinearLayout(context);
        m_PdfScrollView.setVerticalScrollBarEnabled(true);
        m_PdfScrollView.setScrollbarFadingEnabled(true);
        m_PdfScrollView.setScrollBarFadeDuration(2);
        // fillViewport stretches the page column to the scroll view's height when the pages are
        // shorter than it.
        m_PdfScrollView.setFillViewport(true);
        m_PdfScrollView.setScrollBarSize(10);

        // Custom scrollbar thumb and track drawables need API 29 (Q); older devices keep the
        // default scrollbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.GRAY);
            m_PdfScrollView.setVerticalScrollbarThumbDrawable(gradientDrawable);

            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable2.setColor(Color.LTGRAY);
            m_PdfScrollView.setVerticalScrollbarTrackDrawable(gradientDrawable2);
        }
        m_PdfLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_PdfLinearLayout.setOrientation(LinearLayout.VERTICAL);
        m_PdfScrollView.addView(m_PdfLinearLayout);
        m_PdfScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        m_RootLinearLayout.addView(m_PdfScrollView);

        // Returns false, so the scroll view still handles every event itself; the listener only
        // records the touch-down point and, on moves, adjusts interception by the parent.
        m_PdfScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch ( event.getAction() )
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        m_PositionX = event.getX();
                        m_PositionY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        executeTouchMove( v ,  event);
                        break;
                    }
                }

                return false;
            }
        });

        addView( m_RootLinearLayout);
        m_IsCreated = true;
    }

    /**
     * Finds the dominant axis of the move since touch-down and blocks parent interception only
     * while this view can still scroll that way. Example: down at (100,100) and a move to
     * (110,160) give a vertical difference of 60 and a horizontal one of 10. Direction is -1
     * because 160 is not less than 100, so canScrollVertically(-1) decides. Equal differences take
     * the vertical branch.
     */
    private boolean executeTouchMove(View v , MotionEvent event)
    {
            try
            {
                float positionX = event.getX();
                float positionY = event.getY();

                float horizontalOldNewPositionDifference = Math.abs(m_PositionX - positionX);
                float verticalOldNewPositionDifference = Math.abs(m_PositionY - positionY);

                if(verticalOldNewPositionDifference < horizontalOldNewPositionDifference)
                {
                    int direction = (positionX < m_PositionX ? 1 : -1);
                    boolean isHorizontalScrollable = v.canScrollHorizontally(direction);
                    // Passing true keeps the gesture in this view while it can scroll; false lets
                    // the parent intercept. Any exception, such as one from a missing parent, is
                    // caught and printed.
                    getParent().requestDisallowInterceptTouchEvent(isHorizontalScrollable);
                }
                else
                {
                    int direction = (positionY < m_PositionY ? 1 : -1);
                    boolean isVerticalScrollable = v.canScrollVertically(direction);
                    getParent().requestDisallowInterceptTouchEvent(isVerticalScrollable);
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

        return false;
    }

    @Override
    protected void initStyle() {
        super.initStyle();
        // Made clickable so that the click listener set in initEvent receives taps.
        setClickable( true );
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();
        Context context = getContext();
        setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type and path are read at click time, so a click follows the atom's current
                // document rather than the one present at setup.
                ExternDocumentViewerAtom atom = TypeX.convert( ExternDocumentViewerAtom.class , m_AtomCore );
                int nDocumentType = atom.getDocumentType();
                String strDocumentPath = atom.getDocumentPath();
                // Les documents PDF (type 4) sont affichés directement dans la vue
                if( 4 != nDocumentType ) {
                    // Only non-PDF types get here; the type code and the stored path are passed to
                    // openExternDocument.
                    IntentManager intentManagement = new IntentManager( context );
                    intentManagement.openExternDocument( nDocumentType , strDocumentPath );
                }
            }
        });
    }

    //Refresh
    @Override
    public void refresh()
    {
        super.refresh();
        refreshAtomValue();
    }

    public void refreshAtomValue()
    {
        ExternDocumentViewerAtom atom = TypeX.convert( ExternDocumentViewerAtom.class , m_AtomCore );

        // The string form of the atom value is the change key; the type, name and path are read
        // from the atom only when it differs.
        String strValue = StringLib.toString( m_AtomCore.getValue() );

        if( true == m_DisplayValue.equals( strValue ) ) {
            return;
        }

        int nDocumentType = atom.getDocumentType();
        String strDocumentName = atom.getDocumentName();
        String strDocumentFile = atom.getDocumentPath();

        // Recorded before the display is rebuilt, so a repeat refresh with the same value returns
        // early even while PDF pages are still being rendered.
        m_DisplayValue = strValue;

        if( 4 == nDocumentType ) {
            setPDFDocumentFile( strDocumentFile );
        }
        else{
            setIcon( nDocumentType );
        }
    }

    /**
     * Switches to PDF mode and clears earlier page views, then renders every page on a background
     * thread, once the thread of an earlier document has stopped, and closes the document. Page
     * views are added on the main thread in page order.
     */
    public void setPDFDocumentFile( String strDocumentFile )
    {
        ExternDocumentViewerAtom atomCore = TypeX.convert( ExternDocumentViewerAtom.class , m_AtomCore );
        m_RootImageView.setVisibility( GONE );
        m_PdfScrollView.setVisibility(VISIBLE);
        // Old page views are cleared on the calling thread. Pages that an older thread has already
        // posted are dropped by the m_PdfThread check inside each posted runnable.
        m_PdfLinearLayout.removeAllViews();

        m_RootLinearLayout.setBackgroundColor(Color.DKGRAY);

        // Captured before m_PdfThread is replaced, so the new thread can join the older one; both
        // threads use the same renderer fields, and the join keeps that use from overlapping.
        Thread previous = m_PdfThread;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                Thread self = Thread.currentThread();
                try
                {
                    // After the join, the older thread's finally block has already closed and
                    // nulled the shared renderer and descriptor, so this thread opens its own.
                    if (null != previous) previous.join();
                    File file = new File(strDocumentFile);
                    mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                    if (mFileDescriptor != null) {
                        m_PdfRenderer = new PdfRenderer(  mFileDescriptor );
                    }

                    // A failure to open or parse the file throws; the catch block prints it, and
                    // the finally block still closes whatever was opened.
                    int pageCount = m_PdfRenderer.getPageCount();
                    // The loop stops as soon as a newer call to setPDFDocumentFile has replaced
                    // m_PdfThread.
                    for (int i = 0; i < pageCount && self == m_PdfThread; i++)
                    {
                        mCurrentPage = m_PdfRenderer.openPage(i);
                        // The bitmap takes the page's own width and height, so pages are rendered
                        // at one pixel per PDF point before being scaled by the layout.
                        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                        mCurrentPage.render( bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        mCurrentPage.close();

                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageBitmap(bitmap);
                        // Mise à l'échelle de la page sur la largeur de l'atome
                        float nDocoReductionRate = (float)mCurrentPage.getWidth() / (float)atomCore.getWidth();

                        // Dividing by the rate makes the page width equal the atom width and keeps
                        // the aspect ratio. Example: a 612 by 792 page in an atom 306 wide gives a
                        // rate of 2, so the page is shown at 306 by 396.
                        int nPdfWidth = (int) (mCurrentPage.getWidth() / nDocoReductionRate);
                        int nPdfHeight = (int) (mCurrentPage.getHeight() / nDocoReductionRate);

                        // Width minus 2 leaves room for the 1 pixel left and right margins, so the
                        // page plus its margins matches the computed width.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(nPdfWidth - 2, nPdfHeight);

                        layoutParams.leftMargin = 1;
                        layoutParams.rightMargin = 1;
                        layoutParams.bottomMargin = 3;
                        layoutParams.topMargin = 2;
                        imageView.setLayoutParams(layoutParams);

                        // Views are added on the main thread. The check inside runs there and
                        // drops the page if a newer document has taken over in the meantime.
                        m_AtomCore.getInformation().runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (self == m_PdfThread) m_PdfLinearLayout.addView( imageView );
                            }
                        });

                    }

                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
                finally {
                    try {
                        // Runs after success, failure or an early stop. The fields are then
                        // nulled, so the next thread and these null checks never see objects that
                        // are already closed.
                        if (null != m_PdfRenderer) m_PdfRenderer.close();
                        if (null != mFileDescriptor) mFileDescriptor.close();
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                    m_PdfRenderer = null;
                    mFileDescriptor = null;
                }
            }
        });

        m_PdfThread = thread;
        thread.start();
    }

    /**
     * Switches to icon mode: transparent background, image shown, PDF list hidden. Types 0 to 3
     * each pick a drawable resource, which is decoded and scaled to 128 by 128 pixels without
     * filtering; any other type clears the image.
     */
    private void setIcon( int nDocumentType )
    {
        m_RootLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        m_RootImageView.setVisibility( VISIBLE );
         m_PdfScrollView.setVisibility(GONE);

        int nIcon = -1;
        switch( nDocumentType )
        {
            case 0:
                nIcon = R.drawable.externdocumentviewer_excel;
                break;
            case 1:
                nIcon = R.drawable.externdocumentviewer_word;
                break;
            case 2:
                nIcon = R.drawable.externdocumentviewer_powerpoint;
                break;
            case 3:
                nIcon = R.drawable.ic_config_app_file_manager_pressed;
                break;
        }

        if( -1 != nIcon ) {
            Bitmap icon = BitmapFactory.decodeResource( getContext().getResources() , nIcon );
            Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, 128, 128, false);
            m_RootImageView.setImageBitmap( scaledIcon );
        }
        else{
            m_RootImageView.setImageBitmap( null );
        }
    }

    /**
     * True when the screen's size class, masked out of screenLayout, is large or xlarge.
     */
    public boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    private void setFileName( String strDocumentName )
    {
    }
}
