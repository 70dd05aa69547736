/*
 * Shows an attachment atom as an image button: an empty icon when the atom's value is null and a
 * filled icon otherwise. A tap is forwarded to the atom's clickProcess. On refresh, actions the
 * atom requests through flags are run: a click request leads to executeAtomClick, which opens the
 * document picker or a menu to show, delete or replace the file. Showing the file rebuilds a
 * missing file in the cache directory from the value's bytes, then hands it to another app through
 * a view intent.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwner;

import com.CaldeDex.AppComponent.ResourceManager;
import com.CaldeDex.AppComponent.TypeX;
import com.CaldeDex.Atom.AtomView.AtomBase;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.topsmartatom.SmartAttachAtom;

import java.io.File;
import java.io.FileOutputStream;

public class SmartAttachofAtom extends AtomBase {
    private int                   m_nRowIndex     = -1;
    private int                   m_nColIndex     = -1;

    private int          m_nState               = 0;        // 아이콘 상태
    public String        m_strTempPath          = "";       // 첨부하기 및 첨부보기 때 복사된 임시 경로
    public  boolean      m_bReadOnly            = false;    // Atom을 읽기 전용으로 설정
    public  byte[]       m_arByte               = null;
    public  String       m_strFileName          = "";
    public  String       m_strSaveDirectory     = "";       // 선택한 저장 경로

    private ImageButton m_ImageButton;
    /**
     * Created on first use in executeShowFile and reused after that.
     */
    private MimeOpener m_objMimeMan;

    public SmartAttachofAtom(Context context, LifecycleOwner owner, SmartAttachAtom atom){
        super(context, owner, atom);

        m_ImageButton = new ImageButton(context);
        addView(m_ImageButton);

        m_IsCreated = true;
    }

    protected void initStyle() {
        super.initStyle();

        // The button starts with the empty-attachment icon on a transparent background without
        // padding; refreshAtomValue changes the icon once the value is known.
        m_ImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        m_ImageButton.setImageResource(R.drawable.smartattach_atom_01);
        m_ImageButton.setClickable(true);
        m_ImageButton.setBackgroundColor(Color.TRANSPARENT);

        m_ImageButton.setPadding(0, 0, 0, 0);
    }

    protected void initEvent() {
        super.initEvent();

        m_ImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartAttachAtom atom = TypeX.convert(SmartAttachAtom.class,m_AtomCore);
                // The view only forwards the tap to the atom's clickProcess and does no work of
                // its own here.
                atom.clickProcess();
            }
        });
    }

    @Override
    public void refresh() {
        // The base refresh runs first, then any pending actions, then the icon, so the icon
        // reflects the value as it stands after those actions.
        super.refresh();
        refreshAtomProperty();
        refreshAtomValue();
    }

    @Override
    public void refreshAtomProperty() {
        SmartAttachAtom  Atom    = TypeX.convert(SmartAttachAtom.class,m_AtomCore);

        // Each request flag is cleared before its action runs, so a request is handled once even
        // if the action leads to another refresh; when several are set they run in the order
        // click, delete, open.
        if (true == Atom.getIsClick()) {
            Atom.setIsClick(false);
            executeAtomClick();
        }
        if (true == Atom.getIsExecuteFileDelete()){
            Atom.setIsExecuteFileDelete(false);

            executeDeleteFile();
        }
        if (true == Atom.getIsExecuteFileOpen()){
            Atom.setIsExecuteFileOpen(false);

            executeShowFile();
        }
    }

    public void refreshAtomValue() {
        //============================================================================================
        // 파일의 유무에 따라 아이콘으로 표시해준다.
        //
        //============================================================================================
        int nState = m_AtomCore.getValue() == null ? 0 : 1;
        // Uses the same null test on the value as executeAtomClick, so the icon matches what a tap
        // will do.
        setIconState(nState);
    }

    //==============================================================================================
    // 파일의 상태에 따라 아이콘을 Setting해준다.
    //
    // @param int nState : 상태값
    //==============================================================================================
    private void setIconState(int nState) {
        // Values other than 0 and 1 leave the current icon unchanged.
        if (nState == 0)
            m_ImageButton.setImageResource(R.drawable.smartattach_atom_01);
        else if (1 == nState)
            m_ImageButton.setImageResource(R.drawable.smartattach_atom_02);

    }

    //==============================================================================================
    // 화면에서 실제 Atom을 눌렀을 경우의 기능을 수행한다.
    //==============================================================================================
    public void executeAtomClick() {
        //============================================================================================
        // 첨부파일이 없으면 파일 다이얼로그를 띄우고
        // 있으면 첨부파일 메뉴를 띄워준다.
        //
        //============================================================================================
        int nState = m_AtomCore.getValue() == null ? 0 : 1;

        // A null value opens the picker straight away; otherwise the three-item menu from
        // executeMenuOpen appears.
        if (nState == 0)
            executeFileDialog();
        else if (1 == nState)
            executeMenuOpen();
    }

    /**
     * Offers the document picker or the image popup; the order of the items must match the indices
     * in selectOpenFileMenu.
     */
    private void executeOpenFileMenu() {
        String[] list;
        Context context = this.getContext();
        AlertDialogEx.Builder ab = new AlertDialogEx.Builder(context);

        list    = new String[]{"파일", "갤러리"};

        // The literal labels are overwritten with localized strings before the dialog is shown.
        list[0] = ResourceManager.getString(R.string.msg_imageviewactivity_3);
        list[1] = ResourceManager.getString(R.string.msg_imageviewactivity_10);
        //--------------------------------------------------------------------------------------
        // 첨부파일 메뉴 만들기
        //--------------------------------------------------------------------------------------
        String strTitle = ResourceManager.getString(R.string.msg_smart_attachof_atom_2);

        ab.setTitle(strTitle);
        ab.setIcon(R.drawable.mbiz_pop_title_icon_config);
        ab.setItems(list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectOpenFileMenu(which);
            }
        });
        ab.show();
    }
    //==============================================================================================
    // 메뉴를 선택했을때
    //==============================================================================================
    private void selectOpenFileMenu(int nMenuIndex) {
        // Indices other than 0 and 1 do nothing.
        switch (nMenuIndex) {
            case 0: executeFileDialog(); break;
            case 1: executeGalleryDialog(); break;
        }
    }
    //==============================================================================================
    // 파일 Open하기 위해 파일 다이얼로그를 띄운다.
    //==============================================================================================
    private void executeFileDialog() {
        SmartAttachAtom objAtom = TypeX.convert(SmartAttachAtom.class,getAtomCore());
        // The picker is opened through the atom's information object, and the atom itself is
        // passed along.
        objAtom.getInformation().openDocumentPicker(objAtom);
    }

    private void executeGalleryDialog() {
        SmartAttachAtom objAtom = TypeX.convert(SmartAttachAtom.class,getAtomCore());
        objAtom.getInformation().openImagePopup(objAtom);
    }


    private void executeMenuOpen() {
        String[] list;
        Context context = this.getContext();
        AlertDialogEx.Builder ab = new AlertDialogEx.Builder(context);

        // Index 0 opens the file, 1 deletes it and 2 replaces it through the picker; selectMenu
        // relies on this order. The literals are replaced by localized strings below.
        list    = new String[]{"파일열기", "파일삭제", "파일첨부"};
        list[0] = ResourceManager.getString(R.string.msg_smart_attachof_atom_1);
        list[1] = ResourceManager.getString(R.string.msg_filemanageractivity_2);
        list[2] = ResourceManager.getString(R.string.msg_smart_attachof_atom_2);
        //--------------------------------------------------------------------------------------
        // 첨부파일 메뉴 만들기
        //--------------------------------------------------------------------------------------
        String strTitle = ResourceManager.getString(R.string.msg_smart_attachof_atom_2);

        ab.setTitle(strTitle);
        ab.setIcon(R.drawable.mbiz_pop_title_icon_config);
        ab.setItems(list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectMenu(which);
            }
        });
        ab.show();
    }
    //==============================================================================================
    // 메뉴를 선택했을때
    //==============================================================================================
    private void selectMenu(int nMenuIndex) {
        // Indices outside 0 to 2 do nothing.
        if (0 == nMenuIndex)
            executeShowFile();
        else if (1 == nMenuIndex)
            executeDeleteFile();
        else if (2 == nMenuIndex)
            executeFileDialog();
    }

    //==============================================================================================
    // 첨부파일 삭제하기
    //==============================================================================================
    private void executeDeleteFile() {
        //============================================================================================
        // 첨부파일을 삭제해준다.
        //
        //============================================================================================
        SmartAttachAtom objAtom = TypeX.convert(SmartAttachAtom.class,m_AtomCore);
        // The icon is reset directly, without waiting for the next refresh of the value.
        objAtom.deleteFilePath();

        setIconState(0);
    }

    //==============================================================================================
    // 첨부파일 보기
    //==============================================================================================
    private void executeShowFile() {
        //============================================================================================
        // 시스템에서 지원되는 프로그램을 띄워준다.
        //============================================================================================
        SmartAttachAtom objAtom = TypeX.convert(SmartAttachAtom.class,m_AtomCore);

        // The view's context is converted to an Activity for its cache directory, package name and
        // content resolver.
        Activity act            = TypeX.convert(Activity.class,this.getContext());
        String   strPath        = objAtom.getFilePath();
        // The extension is taken from the original path; the cache copy below keeps the same file
        // name, so the extension still holds for it.
        String   strExt         = FileLib.getExtension(strPath);
        //--------------------------------------------------------------------------------------
        // 파일이 Local에 존재하지 않더라도 byte배열을 저장하는함수를 호출해 저장시킨다.
        // 저장시 파일경로명을 새로 적용시킨다.
        //--------------------------------------------------------------------------------------
        if (!FileLib.isExists(strPath)) {
            try {
                // A missing file is rebuilt under the cache directory, with the atom's path
                // appended, from the bytes held in the atom's value.
                File cacheFile = new File(act.getCacheDir(), strPath);

                // An existing cache copy is reused and not rewritten, so opening the same
                // attachment twice writes it only once.
                if (!cacheFile.exists()) {
                    Object objValue = m_AtomCore.getValue();

                    byte[] arData = TypeX.convert(byte[].class, objValue);

                    FileOutputStream fos = new FileOutputStream(cacheFile.getPath());
                    fos.write(arData);
                    fos.close();
                }

                // On any exception the trace is printed and the original path is kept, so the
                // check below shows the not-found toast.
                strPath = cacheFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //--------------------------------------------------------------------------------------
        // File이 존재하지 않더라고 예외처리해준후 Message를 띄운다
        //--------------------------------------------------------------------------------------
        if ( !FileLib.isExists(strPath)) {
            // Reached when neither the stored path nor a cache copy exists; a toast is shown and
            // no intent is sent.
            String strMessage = ResourceManager.getString(R.string.msg_smart_attachof_atom_7);
            m_AtomCore.getInformation().showToast(strMessage);
            return;
        }

        File file = new File(strPath);
        Intent cci = new Intent(Intent.ACTION_VIEW);

        if (null == m_objMimeMan)
            m_objMimeMan = new MimeOpener();

        String strMimeType = m_objMimeMan.getMimeType(strExt);

        // Below API 24 a plain file URI is sent with the type from MimeOpener. From 24 on a
        // content URI is used, from FileLib or the "<package>.fileprovider" provider, and its type
        // is asked from the ContentResolver instead.
        if (Build.VERSION_CODES.N > Build.VERSION.SDK_INT) {
            Uri uri = Uri.fromFile(file);
            cci.setDataAndType(uri, strMimeType);
        }
        else {
            Uri fileUri;

            // Scoped Storage를 사용 한다면...
            if (FileLib.isScopedStorage(file))
                fileUri = FileLib.getFileUri(file, true);
            // Scoped Storage 사용 안한다면...
            else
                fileUri = FileProvider.getUriForFile(act
                    , act.getPackageName() + ".fileprovider"
                    , file
                );

            ContentResolver resolver    = act.getContentResolver();
            String          strMime     = resolver.getType(fileUri);
            cci.setDataAndType(fileUri, strMime);
        }

        // The read and write grants let the receiving app open a content URI that it could not
        // access by itself.
        cci.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cci.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The chooser is started from the static context held by MessageDialog, not from this
        // view's Activity, and uses a localized title.
        MessageDialog.s_objModelContext.startActivity(Intent.createChooser(cci, MessageDialog.s_objModelContext.getString(R.string.msg_intent_manager_5)));
    }
}
