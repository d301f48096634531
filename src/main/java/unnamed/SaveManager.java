package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * All data lives in record 1 of one store named by recordName.
 */
public final class SaveManager
{
    private RecordStore store;//记录存储对象
    private String recordName = null;

    public SaveManager(String name)
    {
    	this();
    	this.recordName = name;
    }
    /**
     * 获取记录总数。
     */
    private static int countRecords(RecordStore store) {
    	// A null or closed store counts as empty.
    	if(store == null) {
    		return 0;
    	} else {
    		try {
    			return store.getNumRecords();
    		} catch(RecordStoreNotOpenException e) {
    			e.printStackTrace();
    			return 0;
    		}
    	}
    }
    
  private String logPrefix = "GameRecord.";

  public SaveManager()
  {
  }

  /**
   * Both null checks throw before any store access. Record 1 is overwritten when present,
   * otherwise added as the first record. out is only closed here; data is what gets stored.
   */
  public final void save(DataOutputStream out, byte[] data)
  {
    if (this.recordName == null)
    {
      throw new NullPointerException("recordSave()-->Did not keep name");
    }
    if ((out == null) || (data == null))
    {
      throw new NullPointerException("recordSave()-->out anr outArray  null");
    }
    try
    {
      this.store = RecordStore.openRecordStore(this.recordName, true);
      if (countRecords(this.store) > 0)
      {
    	  store.setRecord(1, data, 0, data.length);
      }
      else {
      	  store.addRecord(data, 0, data.length);
      }
      
      out.close();
      store.closeRecordStore();
    }
    catch (Exception e)
    {
      // Failures are logged, not rethrown; out and a store left open by a failed write are closed.
      logError("recordSave()");
      try
      {
        out.close();
        this.store.closeRecordStore();
      }
      catch (Exception closed)
      {
      }
    }
  }
  
  /**
   * The id argument is ignored and record 1 is always read. Returns null when the store is empty
   * or missing, or on any error. The store is closed before the record is returned.
   */
  public final DataInputStream load(int id)
  {
    if (this.recordName == null)
    {
      throw new NullPointerException("recordRead()-->recordName  null");
    }
    try
    {
      store = RecordStore.openRecordStore(recordName, false);

      if (countRecords(store) > 0)
      {
        ByteArrayInputStream input = new ByteArrayInputStream(store.getRecord(1));
        store.closeRecordStore();
        return new DataInputStream(input);
      }

      store.closeRecordStore();
    }
    catch (Exception e)
    {
      logError("recordRead()");
    }
    return null;
  }
  
  /**
   * 判断是否已有记录。
   */
  public final boolean exists() {
	    // Any exception, such as a missing store, reports false.
	    try {
	      store = RecordStore.openRecordStore(
	          recordName, false);
	      // closed again, or delete() could not remove the store
	      int records = store.getNumRecords();
	      store.closeRecordStore();
	      if (records <= 0) {
	        return false;
	      }
	      return true;
	    } catch (Exception exception) {
	      return false;
	    }
	  }
  
  /**
   * 删除记录。
   */
  public final void delete() {
	    try {
	      RecordStore.deleteRecordStore(recordName);
	    } catch (Exception exception) {
	      logError("deleteRecor()");
	    }
	  }
  
  private void logError(String operation)
  {
    // Prints the prefix, the operation name and "-->Exception" to standard error.
    System.err.println(new StringBuffer(String.valueOf(this.logPrefix)).append(operation).append("-->Exception").toString());
  }
}
