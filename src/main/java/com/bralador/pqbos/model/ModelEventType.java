/*
 * Enumerates the kinds of event a model can raise, each paired with a display label and an integer
 * order. The orders run from 0 to 49 in declaration order, so for every constant getOrder matches
 * its position in the list.
 */
package com.bralador.pqbos.model;

public enum ModelEventType {
    MODEL_OPEN("Model open", 0),
    PROGRESS_ON("Progress On", 1),
    PROGRESS_OFF("Progress Off", 2),
    WAIT_ON("Wait On", 3),
    WAIT_OFF("Wait Off", 4),
    INVALIDATE_RECT("Invalidate Rect", 5),
    OPEN_CHART("Open Chart", 6),
    CAPTURE_SCREEN("Capture Screen", 7),
    FOCUS_ATOM("Focus Atom", 8),
    LINK_ACTION("Link Action", 9),
    MENU_LINK_ACTION("Menu Link Action", 10),
    QRCODE_ACTION("QRCode Action", 11),
    MODELVIEW_INVALIDATE("Model View Invalidate", 12),

    PROGRAM_EXECUTE("Program Execute", 13),
    LOGIN_AGAIN("Login Again", 14),
    OPEN_STORE("Open Store", 15),
    INPUT_DOUBLETAP_ACTION("Input DoubleTap Action", 16),
    JSCRIPT_ACTION("Jscript Action", 17),

    ENGINE_EXIT("Engine Exit", 18),
    ENGINE_EXECUTE("Engine Execute", 19),

    GPS_EXECUTE("GPS Execute", 20),
    CHANGE_SERVER("Change Server", 21),

    MOVE_PAGE("Move Page", 22),
    FORM_CLOSE("Form close", 23),
    SENSOR_ENABLE("Sensor Enable", 24),
    SENSOR_DISABLE("Sensor Disable", 25),
    NFC_NDEFPUSH_INIT("Nfc ndefpush init", 26),
    NFC_ANDROIDBEAM_INIT("Nfc androidbeam init", 27),
    BLUETOOTH("Bluetooth", 28),

    CHANGESCALE("ChangeScale", 29),
    QRCODE_ACTION_ATOM("QRCodeAtom", 30),

    SHOW_TOAST("Show_Toast", 31),
    MODELVIEW_RESIZE("ModelView_Resize", 32),

    OPEN_Gallery("openGallery", 33),
    OPEN_IMAGEPOPUP("openImagePopup", 34),
    OPEN_IMAGEVIEW("openImageView", 35),
    PLAY_ANIMATION("playAnimation", 36),
    OPEN_POSTAL("openPostal", 37),
    HIDE_KEYBOARD("hideKeyboard", 38),
    OPEN_TOP_MODEL("openTopModel", 39),
    OPEN_PREVIEW("openPreview", 40),
    OPEN_PASSVIEW("openPassView", 41),
    OPEN_CONTACTS("openContact", 42),
    OPEN_DOCUMENT_PICKER("openDocumentPicker", 43),
    PLAY_RAW_ANIMATION("playRawAnimation", 44),
    CHANGE_MODEL("changeMainModel", 45),
    REPORT_PRINT("reportPrint", 46),
    BROWSE_PRINT("browsePrint", 47),
    LINK_CHART("linkChart", 48),
    BROWSE_FILTER("browseFilter", 49);

    /**
     * Label returned by toString; it is spelled differently from the constant name, e.g.
     * OPEN_Gallery shows as openGallery, so valueOf cannot parse it back.
     */
    private String strDescription = "";
    /**
     * Orders are unique across all 50 constants; a new constant that reuses a value would make
     * getOrder ambiguous.
     */
    private int nOrder = 0;

    ModelEventType(String strDescription, int nOrder) {
        this.strDescription = strDescription;
        this.nOrder = nOrder;
    }

    public int getOrder() {
        return nOrder;
    }

    /**
     * Overrides Enum.toString, so string concatenation and logging show the label, while name()
     * still gives the constant identifier.
     */
    public String toString() {
        return strDescription;
    }
}
