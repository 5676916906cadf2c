/*
 * Records buffered elements in arrival order, numbered from 1, with tag, attributes and text kept
 * in three tables keyed by that number as a string. Readers loop from 1 to countElements and fetch
 * each part by the same index, and clear resets the numbering.
 */
package jp.galravan.dataspider.component.ontconverter;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

/**
 * エレメントバッファ。<br>
 * バッファ対象のタグを保存する。
 */
class NodeBuffering {

  private Hashtable _tagTable = new Hashtable();
  private Hashtable _attributeTable = new Hashtable();
  private Hashtable _textTable = new Hashtable();
  private int _index = 0;

  public void setNode(String tag, Attributes atts, String text) throws Exception {
    // An empty or null tag throws before the index moves, so the numbers stay contiguous.
    if(tag != null && !(tag.equals(""))){
      this._index++;
      this._tagTable.put(Integer.toString(this._index), tag);
      // Null attributes are stored as an empty set, so getAttribute returns non-null for every
      // recorded index. Text may be absent, in which case getText returns null.
      if(atts == null){//attがnullならば空のオブジェクトを用意
         atts = new AttributesImpl();
      }
      if(atts != null){
         this._attributeTable.put(Integer.toString(this._index), atts);
      }
      if(text != null){
         this._textTable.put(Integer.toString(this._index), text);
      }
    }else{
       throw new Exception();
    }
  }
  
  public int countElements() {
    return this._index;
  }
  
  public String getTag(int i) {
    return (String)this._tagTable.get(Integer.toString(i));
  }
  
  public Attributes getAttribute(int i) {
    return (Attributes)this._attributeTable.get(Integer.toString(i));
  }

  public String getText(int i) {
    return (String)this._textTable.get(Integer.toString(i));
  }

  public void clear() {
    this._index = 0;
    this._tagTable.clear();
    this._attributeTable.clear();
    this._textTable.clear();
  }

}
