/*
 * Validates option values against labels that are loaded once, at class initialization, from the
 * local resource strings. Each check trims its input and compares it exactly with the allowed
 * labels. A match returns, with the two boolean checks mapping the first option to true and the
 * second to false. Anything else raises a plain Exception without a message, and a null argument
 * fails on trim with a NullPointerException.
 */
package jp.galravan.dataspider.component.ontconverter;

import jp.galravan.dataspider.commons.Strings;

public class PropertyChecker {
    private static Strings _strings = LocalStrings.getStrings();

    /**
     * The labels are resolved only when the class loads, so they do not follow later changes to
     * the resources.
     */
    private static final String OPT_EXP_TYPE_1 = _strings.getString("OPT_EXP_TYPE_1");
    private static final String OPT_EXP_TYPE_2 = _strings.getString("OPT_EXP_TYPE_2");
    private static final String OPT_EXP_TYPE_3 = _strings.getString("OPT_EXP_TYPE_3");

    private static final String OPT_SAVE_FILE_1 = _strings.getString("OPT_SAVE_FILE_1");
    private static final String OPT_SAVE_FILE_2 = _strings.getString("OPT_SAVE_FILE_2");

    private static final String OPT_USE_RECORD_BUFFER_1 = _strings.getString("OPT_USE_RECORD_BUFFER_1");
    private static final String OPT_USE_RECORD_BUFFER_2 = _strings.getString("OPT_USE_RECORD_BUFFER_2");
    private static final String OPT_SCHEMA_TYPE_1 = _strings.getString("OPT_SCHEMA_TYPE_1");
    private static final String OPT_SCHEMA_TYPE_2 = _strings.getString("OPT_SCHEMA_TYPE_2");

    public static void checkLogicType(final String logictype) throws Exception {

        String log = logictype.trim();

        if (log.equals(OPT_EXP_TYPE_1)) {
            return;
        }

        if (log.equals(OPT_EXP_TYPE_2)) {
            return;
        }

        if (log.equals(OPT_EXP_TYPE_3)) {
            return;
        }

        throw new Exception();

    }

    /**
     * Returns true for the first save-file option and false for the second. Any other value, for
     * example an empty string, throws.
     */
    public static boolean checkSaveInitFile(final String savefile) throws Exception {

        String stringSaveFlagEnable = savefile.trim();

        if (stringSaveFlagEnable.equals(OPT_SAVE_FILE_1)) {
            return true;
        }

        if (stringSaveFlagEnable.equals(OPT_SAVE_FILE_2)) {
            return false;
        }

        throw new Exception();
    }

    public static boolean checkUseRecordBuffering(final String isUseRecordBuffer) throws Exception {
        String stringIsUseRecordBuffer = isUseRecordBuffer.trim();

        if (stringIsUseRecordBuffer.equals(OPT_USE_RECORD_BUFFER_1)) {
            return true;
        }

        if (stringIsUseRecordBuffer.equals(OPT_USE_RECORD_BUFFER_2)) {
            return false;
        }

        throw new Exception();

    }

    /**
     * Only verifies that the value is one of the two schema-type labels; it does not report which
     * one.
     */
    public static void checkSchemaType(final String isSchemaUseFlagEnable) throws Exception {

        String stringSchemaUseFlagEnable = isSchemaUseFlagEnable.trim();

        if (stringSchemaUseFlagEnable.equals(OPT_SCHEMA_TYPE_1)) {
            return;
        }

        if (stringSchemaUseFlagEnable.equals(OPT_SCHEMA_TYPE_2)) {
            return;
        }

        throw new Exception();

    }

}
