/*
 * Hosts the first tab item of its atom as content and lets the user drag the panel open or closed
 * along one of four direction values. Touches reach onTouchEvent through dispatchTouchEvent before
 * the children see them. Each MOVE goes through calculateViewSize to setViewSize, which clamps the
 * size and then either shifts the view by a translation (directions 1 and 3) or resizes the atom
 * and the super view (directions 0 and 2). On release the final size and velocities go to the
 * atom's calcViewState. refreshState then animates to the shadow, anchor or maximum size of the
 * atom's state.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IMultiDataAtomView;
import com.CaldeDex.Atom.AtomCore.Component.TabView.TabViewItem;
import com.CaldeDex.Atom.AtomCore.TabViewAtom;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.Component.TabView.TabViewControl;
import com.CaldeDex.ModelDoc.FrameAttrib;
import com.CaldeDex.ModelDoc.JobInformation;
import com.bralador.pqbos.topsmartatom.SlidingViewAtom;
import com.bralador.pqbos.topsmartatom.SlidingViewAttrib;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SlidingViewofAtom extends AtomBase implements IMultiDataAtomView {

    /**
     * Event time of the last DOWN or MOVE, used as the start of the interval for the velocities.
     */
    private long previousTime;
    /**
     * Raw screen coordinates of the previous DOWN or MOVE; each MOVE overwrites them, so every
     * delta is incremental.
     */
    private float touchStartX;
    private float touchStartY;

    /**
     * Drag speeds of the last MOVE in pixels per millisecond; they are zeroed on DOWN and passed
     * to calcViewState on release.
     */
    private float horzVelo;
    private float vertVelo;
    /**
     * Holds the content of the first tab item; it stays null when the atom has no tab items, and
     * refresh(dataKey,rowIndex) and getAtomBaseMap check for that.
     */
    private TabViewControl        m_TabViewControl = null;
    /**
     * Container whose layout params carry the on-screen size; setViewSize does nothing while it is
     * null.
     */
    private ViewGroup m_superView;
    /** Set while super.dispatchTouchEvent runs, whose own call of onTouchEvent is then skipped. */
    private boolean m_bDispatching = false;

    int height = 0;
    int width = 0;
    /**
     * Factor from the atom's logical size to super view pixels: size 200 with scale 1.5 gives a
     * layout of 300, and animated resizes divide the pixels back by it.
     */
    public float scale = 1f;

    public SlidingViewofAtom(Context context, LifecycleOwner owner, TabViewAtom atom) {
        super(context, owner, atom);
        initAtomView(context, owner);

    }

    /**
     * Builds the content from the first tab item only, then records the maximum size a drag may
     * reach.
     */
    private void initAtomView(Context context, LifecycleOwner owner) {
        SlidingViewAtom atom = TypeX.convert(SlidingViewAtom.class,m_AtomCore);
        SlidingViewAttrib attrib = TypeX.convert(SlidingViewAttrib.class,atom.getAttrib());

        ArrayList<TabViewItem> tabViewItemList = atom.getTabViewItemList();
        String tabatomName = attrib.getAtomName();
        if (tabViewItemList.size() > 0) {
            TabViewItem tabViewItem = tabViewItemList.get(0);
            m_TabViewControl = new TabViewControl(context, owner, tabViewItem);
            m_TabViewControl.setOwnerAtomName(tabatomName);
            m_TabViewControl.drawAtom();
            addView(m_TabViewControl);
        }

        // Case 3 falls through to 0 and case 1 to 2, so directions 3 and 1 also reset Y or X to 0.
        // Directions 0 and 3 take the atom height as the maximum, 1 and 2 the width, and any other
        // value sets no maximum.
        int direction = attrib.getSlidingDirection();
        switch (direction) {
            case 3:
                atom.setY(0);
            case 0:
                attrib.setMaxSize(atom.getHeight());
                break;
            case 1:
                atom.setX(0);
            case 2:
                attrib.setMaxSize(atom.getWidth());
                break;
        }
    }

    @Override
    public void refresh() {
        refreshStyle();
        refreshState();
    }

    @Override
    protected void initStyle() {
        super.initStyle();

        SlidingViewAttrib attrib = TypeX.convert(SlidingViewAttrib.class,m_AtomCore.getAttrib());
        // The document's frame attributes supply the form, status bar and navigation heights used
        // for directions 1 and 2.
        FrameAttrib frameAttrib = TypeX.convert(JobInformation.class,m_AtomCore.getInformation()).getDocument().getFrameAttrib();

        int direction = attrib.getSlidingDirection();
        int height = m_AtomCore.getHeight();
        int width = m_AtomCore.getWidth();

        FrameLayout.LayoutParams param = TypeX.convert(FrameLayout.LayoutParams.class,this.getLayoutParams());

        switch (direction){
            case 1:
            case 2:
                int frameNavigationHeight = frameAttrib.getNavigationHeight();
                int frameStatusHeight = frameAttrib.getStatusBarHeight();
                int formHeight = frameAttrib.getFormHeight();

                // Directions 1 and 2 span the usable form height: a form of 2000 with a status bar
                // of 60 and navigation of 120 gives 1820.
                int newHeight = formHeight - frameStatusHeight - frameNavigationHeight;

                // Existing FrameLayout params are reused and overwritten; new ones are made only
                // when none come back.
                if(param == null)
                    param= new FrameLayout.LayoutParams(width,newHeight);

                param.width = width;
                param.height = newHeight;
                break;
            default:
                if(param == null)
                    param = new FrameLayout.LayoutParams(width,height);

                param.width = width;
                param.height = height;
                break;

        }

        this.setLayoutParams(param);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Being clickable makes the base onTouchEvent accept DOWN, so the view keeps receiving the
        // MOVE and UP events that drive the drag.
        this.setClickable(true);
        this.setFocusable(true);
    }

    public boolean isScreenDisable() {
        SlidingViewAttrib objViewAttrib = TypeX.convert(SlidingViewAttrib.class,getAtomCore().getObjectAttrib());
        return objViewAttrib.isScreenDisable();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Calling onTouchEvent before the children lets the panel see every DOWN, MOVE and UP even
        // when a child consumes them; the result is true if either the panel or the base dispatch
        // handled the event.
        boolean handled = onTouchEvent(ev);
        m_bDispatching = true;
        handled = super.dispatchTouchEvent(ev) || handled;
        m_bDispatching = false;
        return handled;
    }

    /**
     * Turns one MOVE increment into a target size, starting from the atom's stored size. For 0 and
     * 2 a positive delta shrinks the panel, so height 500 with moveY -20 gives 520. For 1 and 3
     * the delta is added to the visible part, which is the stored size plus the negative
     * translation: max 400, translation -150 and moveX 30 give 280.
     */
    private void calculateViewSize(float moveX, float moveY) {

        SlidingViewAttrib attrib = TypeX.convert(SlidingViewAttrib.class,m_AtomCore.getAttrib());
        int direction = attrib.getSlidingDirection();

        int height = m_AtomCore.getHeight();
        int width = m_AtomCore.getWidth();

        switch (direction) {
            case 1:
                width += (int) moveX + (int)this.getTranslationX();
                break;
            case 2:
                width -= (int)moveX;
                break;
            case 3:
                height += (int)moveY + (int)this.getTranslationY();
                break;
            case 0:
                height -= (int)moveY;
                break;
        }

        // Directions 0 and 3 pass the height; every other value passes the width, which unknown
        // values leave as stored.
        if (direction == 0 || 3 == direction) {
            setViewSize(height);
        } else {
            setViewSize(width);
        }
    }

    private void setViewSize(int size){
        setViewSize(size,false);
    }

    /**
     * Applies a target size in logical units; with bNeedAnimation it moves there over 300 ms,
     * otherwise at once.
     */
    private void setViewSize(int size,boolean bNeedAnimation){
        SlidingViewAttrib attrib = TypeX.convert(SlidingViewAttrib.class,m_AtomCore.getAttrib());

        int direction = attrib.getSlidingDirection();
        int shadow = attrib.getShadowSize();
        int maxSize = attrib.getMaxSize();

        // The size is clamped from the shadow size up to the maximum; if the shadow size exceeds
        // the maximum, the maximum wins because it is applied last.
        if(size < shadow) size = shadow;
        if(size > maxSize) size = maxSize;

        if(m_superView != null) {
            if (bNeedAnimation) {
                float startBoundSize = 0f;
                float endBoundSize = 0f;
                String animationPropertyValue = "";

                // Directions 1 and 3 animate the translation toward size minus maximum, which is 0
                // when fully open; 0 and 2 animate the super view's pixel size toward size times
                // scale.
                switch (direction) {
                    case 1:
                        animationPropertyValue = "translationX";
                        startBoundSize = getTranslationX();
                        endBoundSize = size - maxSize;
                        break;
                    case 2:
                        startBoundSize = m_superView.getLayoutParams().width;
                        endBoundSize = (int)(size * scale);
                        break;
                    case 3:
                        animationPropertyValue = "translationY";
                        startBoundSize = getTranslationY();
                        endBoundSize = size - maxSize;
                        break;
                    case 0:
                        startBoundSize = m_superView.getLayoutParams().height;
                        endBoundSize = (int)(size * scale);
                        break;
                }

                // An empty property name marks the resizing directions, which have no single view
                // property to animate and use a fraction from 0 to 1 instead.
                if (!StringLib.isEmpty(animationPropertyValue)) {

                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, animationPropertyValue, startBoundSize, endBoundSize);

                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                } else {
                    float start = 0.0f;
                    float end = 1.0f;

                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);

                    float finalBeforePosision = startBoundSize;
                    float finalPosition = endBoundSize;

                    // Each frame interpolates the super view size between the captured start and
                    // end values, so 300 to 600 at fraction 0.5 gives 450. It then stores that
                    // size divided by scale back into the atom.
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float progress = valueAnimator.getAnimatedFraction();

                            //논리적인 ViewSize를 가지고 있는 Atom
                            ViewGroup.LayoutParams superView = m_superView.getLayoutParams();
                            switch (direction) {
                                case 2:
                                    superView.width = (int) finalBeforePosision + (int) ((finalPosition - finalBeforePosision) * progress);

                                    m_AtomCore.setWidth((int)(superView.width/scale));

                                    break;
                                case 0:
                                    superView.height = (int) finalBeforePosision + (int) ((finalPosition - finalBeforePosision) * progress);
                                    m_AtomCore.setHeight((int)(superView.height/scale));


                                    break;
                            }
                            m_superView.setLayoutParams(superView);

                        }
                    });

                    valueAnimator.setDuration(300);
                    valueAnimator.start();
                }
            } else {
                switch (direction) {
                    case 1:
                        // The stored width stays at the maximum; only the translation hides the
                        // part beyond size, so size 250 of 400 gives a translation of -150.
                        setTranslationX(size - maxSize);
                        this.m_superView.requestLayout();
                        break;
                    case 2:
                        // The atom keeps the unscaled size while the super view gets the scaled
                        // pixel width; requestLayout makes the changed params take effect.
                        m_AtomCore.setWidth(size);

                        ViewGroup.LayoutParams superViewParams = m_superView.getLayoutParams();
                        superViewParams.width = (int)(size*scale);

                        m_superView.requestLayout();
                        break;
                    case 3:
                        setTranslationY(size - maxSize);
                        this.m_superView.requestLayout();
                        break;
                    case 0:
                        m_AtomCore.setHeight(size);

                        ViewGroup.LayoutParams superViewHeightParams = m_superView.getLayoutParams();
                        superViewHeightParams.height = (int)(size*scale);

                        m_superView.requestLayout();
                        break;
                }
            }
        }
    }


    /**
     * Rebuilds the background from the attributes on every call instead of adjusting the current
     * one.
     */
    public void refreshStyle(){
        SlidingViewAtom objAtom = TypeX.convert(SlidingViewAtom.class,m_AtomCore);

        SlidingViewAttrib objAttrib = TypeX.convert(SlidingViewAttrib.class,objAtom.getAttrib());
        int nBorderStyle = objAttrib.getBorderStyle();
        int nBackColor = objAttrib.getBackgroundColor();
        int nBorderColor = objAttrib.getBorderColor();


        GradientDrawable objDrawable = new GradientDrawable();

        int nStroke;
        // Border style 0 gives no stroke; any other value gives a 1-pixel stroke in the border
        // colour.
        switch(nBorderStyle)
        {
            case 0:
                nStroke = 0;
                break;
            default:
                nStroke = 1;
                break;
        }

        objDrawable.setColor(nBackColor);
        objDrawable.setStroke(nStroke,nBorderColor);
        objDrawable.setCornerRadii(new float[]{0,0,0,0,0,0,0,0});

        // Hidden atoms become GONE, so they take no layout space at all.
        int visibility = objAttrib.isHidden() ? GONE : VISIBLE;

        this.setVisibility(visibility);
        this.setBackground(objDrawable);
    }

    /**
     * Snaps the panel to the size of its current state with animation: state 0 goes to the shadow
     * size, 1 to the anchor size and 2 to the maximum, while other states change nothing.
     */
    public void refreshState(){

        SlidingViewAtom viewAtom = TypeX.convert(SlidingViewAtom.class,m_AtomCore);
        SlidingViewAttrib viewAttrib = TypeX.convert(SlidingViewAttrib.class,viewAtom.getAttrib());
        int maxSize = viewAttrib.getMaxSize();

        switch ((viewAtom.getSlidingViewState())){
            case 0:
                setViewSize(viewAttrib.getShadowSize(),true);
                break;

            case 1:
                setViewSize(viewAttrib.getAnchorSize(),true);
                break;

            case 2:
                setViewSize(maxSize,true);
                break;
        }


    }

    @Override
    public void refresh(String dataKey, int rowIndex) {
        // Row -1, an empty key and a panel without a tab item are ignored before forwarding to the
        // tab control.
        if( -1 == rowIndex) return;
        if( StringLib.isEmpty(dataKey) || null == m_TabViewControl) return;
        m_TabViewControl.refresh(dataKey);
    }

    @Override
    public void refreshAtomLayout() {

    }
    /**
     * Until this is called, every setViewSize call and every state animation has no visible
     * effect.
     */
    public void setSuperView(ViewGroup view){
        m_superView = view;
    }

    @Override
    public AtomBase getAtomBase(String atomName){
        AtomBase atomBase = null;

        // Gives null when the lookup throws, which includes the case where there is no tab control
        // and the call fails on null.
        try {
            atomBase = m_TabViewControl.getAtomBase(atomName);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return atomBase;
    }

    @Override
    public LinkedHashMap<String, AtomBase> getAtomBaseMap() {
        // Without a tab control a fresh empty map is returned, so callers can iterate without a
        // null check.
        if (null == m_TabViewControl) return new LinkedHashMap<String, AtomBase>();
        return m_TabViewControl.getAtomViewControl().getAtomBaseMap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_bDispatching) return false;

        float moveX = 0f;
        float moveY = 0f;

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN :
                touchStartX = rawX;
                touchStartY = rawY;
                // Keeps ancestors from intercepting the rest of this gesture, so MOVE and UP keep
                // arriving here.
                getParent().requestDisallowInterceptTouchEvent(true);
                horzVelo = vertVelo = 0;
                previousTime = event.getEventTime();
                break ;

            case MotionEvent.ACTION_MOVE :
                // The delta is measured from the previous event, and the start is reset below.
                // Each MOVE therefore applies only its increment, in pixels like the sizes.
                moveX = rawX - touchStartX;
                moveY = rawY - touchStartY;

                // Velocity is in pixels per millisecond since the last MOVE, or the DOWN
                // for the first MOVE. A zero interval gives an
                // infinite or NaN float, not an exception.
                long time = event.getEventTime() - previousTime;
                horzVelo = (rawX - touchStartX) / time;
                vertVelo = (rawY - touchStartY) / time;

                calculateViewSize(moveX, moveY);

                touchStartX = rawX;
                touchStartY = rawY;

                previousTime = event.getEventTime();

                // MOVE returns here without calling the base handler; DOWN, UP and CANCEL reach it
                // at the end.
                return true;

            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP :

                SlidingViewAtom _viewAtom = TypeX.convert(SlidingViewAtom.class,m_AtomCore);
                SlidingViewAttrib _viewAttrib = TypeX.convert(SlidingViewAttrib.class,_viewAtom.getAttrib());

                int direction = _viewAttrib.getSlidingDirection();
                // The size compared on release is the visible extent. That is the stored size plus
                // the translation for 1 and 3, the stored size for 0 and 2, and the width for any
                // other value.
                int compareSize = m_AtomCore.getWidth();

                switch (direction) {
                    case 1:
                        compareSize += (int)getTranslationX();
                        break;
                    case 2:
                        compareSize = m_AtomCore.getWidth();
                        break;
                    case 3:
                        compareSize = m_AtomCore.getHeight() + (int)getTranslationY();
                        break;
                    case 0:
                        compareSize = m_AtomCore.getHeight();
                        break;
                }

                // The velocities are those of the last MOVE, or 0 when no MOVE followed the DOWN;
                // the atom is then asked to refresh.
                _viewAtom.calcViewState(compareSize, vertVelo, horzVelo);
                m_AtomCore.refresh();
        }

        return super.onTouchEvent(event);
    }

    /**
     * The state is read from the atom on each call; the view keeps no copy of it.
     */
    public int getSlidingViewState(){
        SlidingViewAtom atom = TypeX.convert(SlidingViewAtom.class,m_AtomCore);
        return atom.getSlidingViewState();
    }
}
