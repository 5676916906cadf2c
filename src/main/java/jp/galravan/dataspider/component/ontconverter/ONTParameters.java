/*
 * Holds the settings one conversion run needs: database connection values, encoding, schema type,
 * the record-buffering switch and node context, the output builder, and a numbered list of convert
 * parameters. Convert parameters get consecutive numbers from 1 in the order they are added. The
 * handlers read the count once when they are built and look each parameter up by number. All
 * parameters and the builder must therefore be set before a handler is created, since a handler
 * with a null builder throws.
 */
package jp.galravan.dataspider.component.ontconverter;

import com.appresso.ds.common.xmlfw.xml.XmlBuilder;

import java.util.Hashtable;
import java.util.Properties;

import jp.galravan.commons.db.DBMaster;
import jp.galravan.dataspider.commons.Strings;

public class ONTParameters
{
  private static Strings _strings = LocalStrings.getStrings();
  
  private static final int MAX_NUMBER_OF_TAGS = _strings.getInt("MAX_NUMBER_OF_TAGS");
  
  /**
   * Keys are the decimal strings "1", "2" and so on of the parameter numbers, so lookups must
   * convert the int the same way.
   */
  private Hashtable _paramTable;
  
  /**
   * Always equals the highest key in _paramTable, or 0 when the table is empty.
   */
  private int _paramCnt = 0;
  
  private String _JDBCdriver;
  
  private String _service;
  
  private String _user;
  
  private String _password;
  
  private boolean _useRecordBuffer;
  
  private String _nodeContext;
  
  private Properties _props;
  
  private String _encode;
  
  private String _schemaType;
  
  private DBMaster _dbManager;
  
  private XmlBuilder _builder;
  
  ONTParameters()
  {
    this._paramTable = new Hashtable();
  }
  
  private ONTParameters(int paramCnt)
  {
    // paramCnt only sets the table's initial capacity; the count still starts at 0 and grows with
    // each add.
    this._paramTable = new Hashtable(paramCnt);
  }
  
  public static ONTParameters createParameters(int paramCnt)
    throws Exception
  {
    return new ONTParameters(paramCnt);
  }
  
  public String getJDBCDriver()
  {
    return this._JDBCdriver;
  }
  
  public void setJDBCDriver(String strJDBCdriver)
  {
    this._JDBCdriver = strJDBCdriver;
  }
  
  public Properties getProps()
  {
    return this._props;
  }
  
  public void setProps(Properties props)
  {
    this._props = props;
  }
  
  public String getService()
  {
    return this._service;
  }
  
  public void setService(String strService)
  {
    this._service = strService;
  }
  
  public String getUser()
  {
    return this._user;
  }
  
  public void setUser(String _user)
  {
    this._user = _user;
  }
  
  public String getPassword()
  {
    return this._password;
  }
  
  public void setPassword(String strPassword)
  {
    this._password = strPassword;
  }
  
  public boolean getUseRecordBuffer()
  {
    return this._useRecordBuffer;
  }
  
  public void setUseRecordBuffer(boolean use)
  {
    this._useRecordBuffer = use;
  }
  
  public String getNodeContext()
  {
    return this._nodeContext;
  }
  
  public void setNodeContext(String context)
  {
    this._nodeContext = context;
  }
  
  public int getParamCnt()
  {
    return this._paramCnt;
  }
  
  public String getEncode()
  {
    return this._encode;
  }
  
  public void setEncode(String encoding)
  {
    this._encode = encoding;
  }
  
  public String getSchemaType()
  {
    return this._schemaType;
  }
  
  public void setSchemaType(String schemaType)
  {
    this._schemaType = schemaType;
  }
  
  public DBMaster getDBMaster()
  {
    return this._dbManager;
  }
  
  public void setDBMaster(DBMaster dbManager)
  {
    this._dbManager = dbManager;
  }
  
  public XmlBuilder getBuilder()
  {
    return this._builder;
  }
  
  public void setBuilder(XmlBuilder builder)
  {
    this._builder = builder;
  }
  
  public ConvertParameter getConvertParameter(int index)
  {
    // Any number outside 1..getParamCnt() has no key, so Hashtable.get returns null.
    return (ConvertParameter)this._paramTable.get(String.valueOf(index));
  }
  
  public boolean addConvertParameter(ConvertParameter param)
  {
    // The new parameter takes the next number: after three adds the keys are "1" to "3" and
    // getParamCnt() is 3. Adding the same object twice gives it two numbers, and the method always
    // returns true.
    this._paramTable.put(String.valueOf(this._paramCnt + 1), param);
    this._paramCnt += 1;
    return true;
  }
}
