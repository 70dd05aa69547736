/*
 * Receives a postal-address lookup result from JavaScript running in a WebView and writes its
 * parts into the document's variables. The bridge method oncomplete reads the document from the
 * atom's job information. It then switches to the main activity's UI thread and, if the atom is an
 * ActionAtom, takes four variable names from its PostalButtonInfo. For each non-empty name, the
 * matching argument goes to the document atom with that variable name or, failing that, to the job
 * information. Any dialog given to the constructor is then dismissed, whether or not the atom was
 * an ActionAtom.
 */
package com.bralador.pqbos.topsmartatom.control.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.CaldeDex.AppComponent.SmartActivityManager;
import com.CaldeDex.AppComponent.StringLib;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.AppComponent.interfaceComponent.IObjectAtomCore;
import com.CaldeDex.Atom.AtomCore.ActionAtom;
import com.CaldeDex.Atom.AtomCore.Atom;
import com.CaldeDex.ModelDoc.JobInformation;
import com.CaldeDex.ModelDoc.LightJDoc;
import com.bralador.pqbos.topatom.extra.PostalButtonInfo;

/**
 * This class exposes methods, which can be called in JavaScript.
 * To use the methods in the class, It should be annotated {@link JavascriptInterface}
 */
public class WebPostalAppInterface{
    Context mContext;
    /**
     * Null when built with the two-argument constructor, in which case oncomplete dismisses
     * nothing.
     */
    Dialog dialog;
    Activity activity;
    /**
     * Supplies the job information and, when it is an ActionAtom, the variable names that receive
     * each address part.
     */
    Atom atom;

    public WebPostalAppInterface(Context context, Atom atom, Dialog dialog){
        mContext = context;
        this.atom = atom;
        this.dialog = dialog;
    }

    public WebPostalAppInterface(Context context, Atom atom){
        mContext = context;
        this.atom = atom;
    }


    /**
     * Invoked from JavaScript off the UI thread; the arguments are zone code, road address, lot
     * address and extra address, in that order.
     */
    @JavascriptInterface
    public void oncomplete(String strZoneCode, String roadAddress, String lotAddress, String strExtraAddress) {
        // Read on the calling thread; the Runnable below captures ljDoc and looks atoms up in it.
        final JobInformation info = TypeX.convert(JobInformation.class,atom.getInformation());
        final LightJDoc ljDoc = info.getDocument();

        // Writes are posted to the UI thread, so this method returns before any value is set.
        SmartActivityManager.MainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(atom.isKindOf(ActionAtom.class))
                {
                    ActionAtom objAtom = TypeX.convert(ActionAtom.class,atom);
                    JobInformation jiActor = TypeX.convert(JobInformation.class, atom.getInformation());

                    //값이 들어 있어야 적용할 수 있다.
                    PostalButtonInfo objInfo = objAtom.getPostalInfo();
                    String strZoneCodeVar = objInfo.getPostalCode();
                    String roadAddressVar = objInfo.getRoadAddress();
                    String lotAddressVar = objInfo.getLotAddress();
                    String strAddresssVar = objInfo.getExtraAddress();

                    // 우편번호가 전 아톰 변수로 존재하면
                    IObjectAtomCore preAtom;
                    // An empty name leaves this part unbound and its argument is dropped; for
                    // example an empty getPostalCode() means strZoneCode is ignored.
                    if(!StringLib.isEmpty(strZoneCodeVar))
                    {
                        // A document atom with this variable name takes the value directly;
                        // otherwise it is stored on the job information under that name with the
                        // flag true.
                        preAtom = ljDoc.getAtomByVarName(strZoneCodeVar);
                        if(preAtom != null ) preAtom.setValue(strZoneCode);
                        else jiActor.setValue(strZoneCodeVar,strZoneCode, true);
                    }

                    //주소 값을 지정한다.
                    if(!StringLib.isEmpty(roadAddressVar))
                    {
                        preAtom = ljDoc.getAtomByVarName(roadAddressVar);
                        if(preAtom != null ) preAtom.setValue(roadAddress);
                        else jiActor.setValue(roadAddressVar,roadAddress, true);
                    }

                    if(!StringLib.isEmpty(lotAddressVar))
                    {
                        preAtom = ljDoc.getAtomByVarName(lotAddressVar);
                        if(preAtom != null ) preAtom.setValue(lotAddress);
                        else jiActor.setValue(lotAddressVar,lotAddress, true);
                    }

                    //상세주소가 전 아톰 변수로 존재하면
                    if(!StringLib.isEmpty(strAddresssVar))
                    {
                        preAtom = ljDoc.getAtomByVarName(strAddresssVar);
                        if(preAtom != null )	preAtom.setValue(strExtraAddress);
                        else  jiActor.setValue(strAddresssVar,strExtraAddress, true);
                    }
                }
                // Runs after the writes, so the dialog closes only once values are applied.
                if (null != dialog) dialog.dismiss();
            }
        });

    }
}
