/*
 * Parses a target path written either as a plain path or as path:value, and tests SAX element
 * paths and attributes against it. setXPath splits the text on ':' and cuts the part before the
 * colon at its last '/' to get the tag path. The value becomes an expected attribute value when an
 * '@' segment is present, and a text value otherwise. match compares the tag path exactly and,
 * when an attribute was named, also compares that attribute's value.
 */
package jp.galravan.dataspider.component.ontconverter;

import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

class XPathParameter {

    private String _targetPath = null;
    private String _fullTagName = null;
    private String _Attribute = null;
    private String _AttributeValue = null;
    private String _TextValue = null;

    XPathParameter() {
    }

    XPathParameter(final String xpath) {
        setXPath(xpath);
    }

    public void setXPath(final String xpath) {

        if (!checkPath(xpath)) {
            return;
        }

        _targetPath = xpath;

        StringTokenizer token = new StringTokenizer(xpath, ":");
        if (token.countTokens() == 1) {
            _fullTagName = xpath;
            return;
        }

        String pathElement = token.nextToken();
        String text_or_attributevalue = token.nextToken();

        _fullTagName = pathElement.substring(0, pathElement.lastIndexOf('/'));
        int i = pathElement.lastIndexOf("@");
        if (i < 0) {
            _TextValue = text_or_attributevalue;
        } else {
            _Attribute = pathElement.substring(i + 1);
            _AttributeValue = text_or_attributevalue;
        }

    }

    private static boolean checkPath(final String path) {
        String s = path.trim();

        try {
            checkLastIndexOf(s);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static void checkLastIndexOf(final String path) throws Exception {
        if (path.lastIndexOf('/') == path.length() - 1) {
            throw new Exception();
        }
    }

    public String getTargetPath() {
        return _targetPath;
    }

    public String getFullTagname() {
        return _fullTagName;
    }

    public String getAttribute() {
        return _Attribute;
    }

    public String getAttributeValue() {
        return _AttributeValue;
    }

    public String getTextValue() {
        return _TextValue;
    }

    /**
     * A null attribute set is replaced by an empty one, so a parameter that names an attribute
     * then fails to match.
     */
    public boolean match(String path, Attributes attribute) {
        if (attribute == null) {
            attribute = new AttributesImpl();
        }
        return match(path) && match(attribute);
    }

    /**
     * setXPath must have accepted a path first, because _fullTagName is null otherwise.
     */
    public boolean match(String path) {
        return _fullTagName.equals(path);
    }

    public boolean match(Attributes attribute) {
        if (_Attribute == null) {
            return true;
        }
        if (attribute == null) {
            return false;
        }

        return _AttributeValue.equals(attribute.getValue(_Attribute));
    }
}
