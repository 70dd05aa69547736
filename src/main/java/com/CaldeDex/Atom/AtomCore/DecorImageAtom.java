/*
 * Backs a decorative image element for script access: createAtomBase builds its DecorImageofAtom
 * view, and numbered property and action calls are routed to image, pen, GDI, atom and reference
 * handlers. Image reads and writes go through the DecorImageAttrib obtained from getAttrib().
 * Script constants are the stored attribute values shifted by fixed offsets, so each getter's
 * addition is undone by the matching setter's subtraction. Drag permission and the web image URL
 * live in this object's own fields instead of the attrib. The handlers return 0 on success and 3
 * for a number they do not handle, and get_ImageProperty returns 7 when the attrib is not a
 * DecorImageAttrib.
 */
package com.CaldeDex.Atom.AtomCore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomAttrib.DecorImageAttrib;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.CaldeDex.Atom.AtomView.DecorImageofAtom;
import com.CaldeDex.Define.PQSerializeException;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.GDIMgr;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

public class DecorImageAtom extends Look
{
    /**
     * Set to true by a write to property 281; within this class only setIsDownLoadURL sets it back
     * to false.
     */
    private boolean isDownLoadURL = false;//是否下载 URL图片
    /**
     * Read and written through property 841 (alias 19) as well as through the plain accessors
     * below.
     */
    private boolean dragEnable = false;//是否允许拖动
    /**
     * Holds the URL string written through property 281 and stays empty until then.
     */
    private String  m_URLPath = "";//URL图片
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public AtomBase createAtomBase(Context context, LifecycleOwner lifecycleOwner, ViewGroup layout)
    {
        // The view is returned even when the attrib cannot be converted, but then it gets no tag,
        // shadow layout or window.
        DecorImageofAtom atomImage = new DecorImageofAtom(context, lifecycleOwner, this);
        DecorImageAttrib attrib = TypeX.convert(DecorImageAttrib.class, this.getAttrib());
        if(attrib != null) {
            atomImage.setTag(attrib.getProperVar());
            // The shadow layout is created before createWindow. The stored image path is then
            // pushed back through setValue with bSave false, so the override below rewrites the
            // same path into the attrib.
            this.createShadowLayout(context, atomImage, layout);
            atomImage.createWindow();
            this.setValue(attrib.getImagePath(), false);
        }
        return atomImage;
    }


    @Override
    public int action(int dispID, CVariantX[] obj, CVariantX retObj) {
        // dispID 17 and 306 both run action 306. Any other dispID is handled as a property read, so an
        // unknown action fills retObj like getProperty would.
        switch (dispID) {
            case 17:
            case 306:
                return set_ImageProperty(306,obj,retObj);
        }
        // Unhandled dispIDs end in getProperty's default and return 3.
        return this.getProperty(dispID,obj,retObj);
    }

    /**
     * Aliases 6, 10 and 17 have no entry, so they fall to default and return 3 like any unknown
     * number.
     */
    @Override
    public int getProperty(int dispID, CVariantX[] obj, CVariantX retObj)
    {
        //0~20 为属性别名，转为对应的属性编号
        switch (dispID)
        {
            case 0:
            case 265:
                return get_ImageProperty(265, obj,retObj);
            case 1:
            case 281:
                return get_ImageProperty(281, obj,retObj);
            case 2:
            case 282:
                return get_ImageProperty(282, obj,retObj);
            case 3:
            case 266:
                return get_ImageProperty(266, obj,retObj);
            case 4:
            case 283:
                return get_ImageProperty(283, obj,retObj);
            case 5:
            case 284:
                return get_ImageProperty(284, obj,retObj);
            case 7:
            case 427:
                return get_ImageProperty(427, obj,retObj);
            case 8:
            case 428:
                return get_ImageProperty(428, obj,retObj);
            case 9:
            case 429:
                return get_ImageProperty(429, obj,retObj);
            case 14:
            case 251:
                return get_AtomProperty(251,obj,retObj);
            case 18:
            case 286:
                return get_GdiProperty(286, obj,retObj);
            case 19:
            case 841:
                return get_ImageProperty(841, obj,retObj);
            case 11:
            case 302:
                return get_RefProperty(302,obj,retObj);
            case 12:
            case 303:
                return get_RefProperty(303,obj,retObj);
            case 13:
            case 304:
                return get_RefProperty(304,obj,retObj);
            case 15:
            case 300:
                return get_AtomProperty(300,obj,retObj);
            case 16:
            case 301:
                return get_AtomProperty(301,obj,retObj);
            case 20:
            case 264:
                return get_ImageProperty(264, obj,retObj);
            default:
                return 3;
        }
    }

    /**
     * Uses the same alias table as getProperty; only 11/302 differs, going to set_NULL_EX instead
     * of a reference handler.
     */
    @Override
    public int setProperty(int dispID, CVariantX[] obj, CVariantX retObj)
    {
        //0~20 为属性别名，转为对应的属性编号
        switch (dispID)
        {
            case 0:
            case 265:
                return set_ImageProperty(265, obj,retObj);
            case 1:
            case 281:
                return set_ImageProperty(281, obj,retObj);
            case 2:
            case 282:
                return set_ImageProperty(282, obj,retObj);
            case 3:
            case 266:
                return set_ImageProperty(266, obj,retObj);
            case 4:
            case 283:
                return set_ImageProperty(283, obj,retObj);
            case 5:
            case 284:
                return set_ImageProperty(284, obj,retObj);
            case 7:
            case 427:
                return set_ImageProperty(427, obj,retObj);
            case 8:
            case 428:
                return set_ImageProperty(428, obj,retObj);
            case 9:
            case 429:
                return set_ImageProperty(429, obj,retObj);
            case 14:
            case 251:
                return set_AtomProperty(251,obj,retObj);
            case 18:
            case 286:
                return set_GdiProperty(286, obj,retObj);
            case 19:
            case 841:
                return set_ImageProperty(841, obj,retObj);
            case 11:
            case 302:
                return set_NULL_EX(302,obj,retObj);
            case 12:
            case 303:
                return set_RefProperty(303,obj,retObj);
            case 13:
            case 304:
                return set_RefProperty(304,obj,retObj);
            case 15:
            case 300:
                return set_AtomProperty(300,obj,retObj);
            case 16:
            case 301:
                return set_AtomProperty(301,obj,retObj);
            case 20:
            case 264:
                return set_ImageProperty(264, obj,retObj);
            default:
                return 3;
        }

    }

    /**
     * Fills retObj with one image attribute converted to its script form. It returns 7 before
     * touching retObj when the attrib is not a DecorImageAttrib, 3 for a number it does not
     * handle, and otherwise 0.
     */
    public int get_ImageProperty(Integer property, CVariantX[] a_obj, CVariantX retObj)
    {
        DecorImageAttrib imageAttrib = TypeX.convert(DecorImageAttrib.class, this.getAttrib());
        if(imageAttrib == null) return 7;
        switch(property)
        {
            case 841:
            {
                retObj.setValue(dragEnable);
                break;
            }
            case 264:
            {
                retObj.setValue(imageAttrib.getImageKey());
                break;
            }
            case 265:
            {
                retObj.setValue(imageAttrib.getImagePath());
                break;
            }
            case 266:
            {
                // Display type is offset by 1097, e.g. a stored 2 is reported as 1099;
                // set_ImageProperty subtracts the same amount.
                retObj.setValue(imageAttrib.getDisplayType() + 1097);
                break;
            }
            case 281:
            {
                retObj.setValue(imageAttrib.isCheckWeb());
                break;
            }
            // The alignment flags 1, 2, 4, 16, 32, 64, 256, 512 and 1024 map in order to 1110
            // through 1118. Any other stored value leaves retObj unset while the method still
            // returns 0.
            case 282:
            {
                //图片对齐方式转为脚本常量
                switch (imageAttrib.getImageAlign()) {
                    case 1:
                        retObj.setValue(1110);
                        break;
                    case 2:
                        retObj.setValue(1111);
                        break;
                    case 4:
                        retObj.setValue(1112);
                        break;
                    case 16:
                        retObj.setValue(1113);
                        break;
                    case 32:
                        retObj.setValue(1114);
                        break;
                    case 64:
                        retObj.setValue(1115);
                        break;
                    case 256:
                        retObj.setValue(1116);
                        break;
                    case 512:
                        retObj.setValue(1117);
                        break;
                    case 1024:
                        retObj.setValue(1118);
                        break;
                }
                break;
            }
            case 283:
            {
                // Rotate type is offset by 1137 and flip type below by 1119, the reverse of the
                // subtractions in set_ImageProperty.
                retObj.setValue(imageAttrib.getRotateType() + 1137);
                break;
            }
            case 284:
            {
                retObj.setValue(imageAttrib.getFlipType() + 1119);
                break;
            }
            case 427:
            {
                // Pen fill is reported as the integer 1 or 0 rather than as a boolean.
                retObj.setValue(imageAttrib.isPenFill() ? 1 : 0);
                break;
            }
            case 428:
            {
                // Dash style and width come from the pen registered under the attrib's current pen
                // key. Dash style is offset by 1182, so style 1 reads as 1183.
                retObj.setValue(imageAttrib.getPen(imageAttrib.getPenKey()).getDashStyle() + 1182);
                break;
            }
            case 429:
            {
                retObj.setValue(imageAttrib.getPen(imageAttrib.getPenKey()).getWidth());
                break;
            }
            default:
                return 3;
        }
        return 0;
    }

    /**
     * Applies one script value from retObj to the attrib or to this object's fields, then calls
     * onPropertyChanged and returns 0. Cases that return early (841, and unknown numbers) return 3
     * and skip that notification. a_obj is only forwarded for 306.
     */
    public int set_ImageProperty(Integer property, CVariantX[]  a_obj, CVariantX retObj)
    {
        DecorImageAttrib imageAttrib = TypeX.convert(DecorImageAttrib.class, this.getAttrib());
        switch(property)
        {
            case 286:
            {
                this.m_pAttrib.setHidden(retObj.toBoolean());
                break;
            }
            case 306:
            {
                // Action 306 arrives here from action() and is passed on to set_AtomProperty; its
                // return value is dropped and 0 is returned.
                set_AtomProperty(306, a_obj,retObj);
                break;
            }
            case 841:
            {
                // dragEnable is stored, but the method returns 3 and the closing onPropertyChanged
                // is not run.
                dragEnable = retObj.toBoolean();
                return 3;
            }
            case 264:
            {
                // Key slot 3 of the attrib's GDI keys holds the image; this case replaces the key
                // directly and does not update the stored image path.
                imageAttrib.setGDIKey(3,retObj.toInt());
                break;
            }
            case 265:
            {
                GDIMgr gdiManager = getGDIManager();
                String path = retObj.toStringX();
                // The path is registered with the GDI manager first so that slot 3 receives its
                // key, and is then stored as the path and the value. onPropertyChanged runs here
                // and again after the switch.
                imageAttrib.setGDIKey(3, gdiManager.addImage(path));
                imageAttrib.setImagePath(path);
                setValue(path);
                onPropertyChanged();
                break;
            }
            case 281:
            {
                // The URL goes into this object's fields, not the attrib, and refresh follows
                // instead of a value change.
                isDownLoadURL = true;
                m_URLPath = retObj.toStringX();
                refresh();//为专门图片更新
                break;
            }
            // Script constants are shifted back to stored values, e.g. rotate 1138 stores 1,
            // display 1099 stores 2 and flip 1120 stores 1.
            case 283: imageAttrib.setRotateType(retObj.toInt() - 1137);break;
            case 266: imageAttrib.setDisplayType(retObj.toInt() - 1097);break;
            case 284:  imageAttrib.setFlipType(retObj.toInt() - 1119);break;
            case 427: {
                imageAttrib.setPenFill(retObj.toBoolean());
                // After the fill flag changes, a new pen is built with the current colour, width
                // and dash style, and its key from getKeyFromGDIObj replaces the pen key. When no
                // pen exists under the old key, only the flag changes.
                ObjectPen objectPen = imageAttrib.getPen(imageAttrib.getPenKey());
                if(objectPen != null) {
                    int argb = objectPen.getPenColorRGB();
                    ObjectPen pPen = new ObjectPen(new Color(argb), objectPen.getWidth(), objectPen.getDashStyle());
                    imageAttrib.setPenKey(getKeyFromGDIObj(pPen, 0));
                }
                break;
            }
            case 428: {
                // A dash style is applied only while pen fill is on; otherwise the value is
                // dropped but 0 is still returned. For example, 1183 with fill on makes a pen with
                // dash style 1.
                if(imageAttrib.isPenFill()) {
                    ObjectPen objectPen = imageAttrib.getPen(imageAttrib.getPenKey());
                    if(objectPen != null) {
                        ObjectPen pPen = new ObjectPen(objectPen.getColor(), objectPen.getWidth(), retObj.toInt() - 1182);
                        imageAttrib.setPenKey(getKeyFromGDIObj(pPen, 0));
                    }
                }
                break;
            }
            case 429: {
				if(null != retObj){
	                int width = retObj.toInt();
	                ObjectPen objectPen = imageAttrib.getPen(imageAttrib.getPenKey());
	                // Keeps the current pen colour and replaces only the width, e.g. width 3 gives
	                // a key for the same colour at width 3; when no pen exists for the key, the
	                // width is ignored.
	                if(objectPen != null)
	                    imageAttrib.setPenKey(getGDIManager().setPenColorAndWidth(objectPen.getColor().getARGB(), width));
	                onPropertyChanged();
				}
                break;
            }
            default:
                return 3;
        }
        this.onPropertyChanged();
        return 0;
    }

    @Override
    public void setValue(Object body, boolean bSave)
    {
        super.setValue(body, bSave);
        // After the base class stores the value, its string form is copied into the attrib's image
        // path, which is what getDisplayValue returns.
        DecorImageAttrib imageAttrib = TypeX.convert(DecorImageAttrib.class, this.getAttrib());
        if(imageAttrib != null) {
            imageAttrib.setImagePath(StringLib.toString(body));
        }
    }

    @Override
    public String getDisplayValue(){
        // Returns the image path, or an empty string when the attrib is not a DecorImageAttrib.
        DecorImageAttrib imageAttrib = TypeX.convert(DecorImageAttrib.class, this.getAttrib());
        if(imageAttrib != null) {
            return imageAttrib.getImagePath();
        }
        return "";
    }
    @Override
    public Atom cloneAtom()
    {
        // The new atom is given its own DecorImageAttrib, which copies this atom's attrib, before
        // the atom copies itself from this one.
        DecorImageAttrib image = TypeX.convert(DecorImageAttrib.class, this.getAttrib());
        DecorImageAtom atomImage = new DecorImageAtom();
        DecorImageAttrib imageAttrib = new DecorImageAttrib();
        atomImage.setAttrib(imageAttrib);
        imageAttrib.assignCopy(image);
        atomImage.assignCopy(this);
        return atomImage;
    }

    @Override
    public Object setConvertAtomValue(Object obj) {
        // Values pass through unchanged.
        return obj;
    }

    /**
     * Plain accessors for the three fields; the setters call neither onPropertyChanged nor
     * refresh.
     */
    public boolean getIsDownLoadURL() {
        return isDownLoadURL;
    }
    public boolean getIsDragenable() {
        return dragEnable;
    }
    public String getURLPath() {
        return m_URLPath;
    }
    public void setDragEnable(boolean isDrag) {
        this.dragEnable = isDrag;
    }
    public void setIsDownLoadURL(boolean bDown) {
        this.isDownLoadURL = bDown;
    }
    public void setURLPath(String path) {
        this.m_URLPath = path;
    }
}
