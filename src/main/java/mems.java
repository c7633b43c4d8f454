/*
 * Persists a single "Yes"/"No" setting in the "sset" record store and caches it in a static field.
 * The first call to getPasswordPrompt opens the store with openData and then closes it. openData
 * either seeds "Yes" into an empty store or decodes record 1. setPasswordPrompt overwrites record
 * 1 with the writeUTF encoding of the value, opening and closing the store only if it is not
 * already open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Keeps a "Yes"/"No" setting in record 1 of the "sset" record store.
public class mems {
     /**
      * A null value means the store is closed; setPasswordPrompt checks this to decide whether to
      * manage opening and closing itself.
      */
     static private RecordStore myStore = null;
     /**
      * Once this is set, openData only opens the store and does not read or seed it again.
      */
     static private boolean dataInit = false;
     private static String passwordPrompt;
    
    private mems() {
    }
    
    /**
     * Runs only when the store is empty. The first record added to a newly created store gets id
     * 1, the id setPasswordPrompt overwrites.
     */
    static private void initializeData() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(byteStream);
        try {
            byte[] defBuf;
            
            try {
                dout.writeUTF("Yes");
                defBuf = byteStream.toByteArray();
                dout.close();
            }
            
            catch (IOException e) {
                // Rethrowing the stream error lets one handler close the store after any failure.
                throw new RecordStoreException();
            }
            
            myStore.addRecord(defBuf, 0, defBuf.length);
            passwordPrompt = "Yes";
        }
        
        catch (RecordStoreException e) {
            closeData();
        }
    }
   
    static void openData() {
        try {
            myStore = RecordStore.openRecordStore("sset", true);
        }
        
        catch (RecordStoreException t) {
            t.printStackTrace();
            return;
        }
        
        // The store is left open here, so openData must be followed by closeData.
        if (dataInit==true)
            return;
        
        try{
            if (myStore.getNumRecords() == 0) {
                initializeData();            }
            
            else {
                byte[] readOnly = myStore.getRecord(1);
                
                if (readOnly != null) {
                    try {
                        ByteArrayInputStream b = new ByteArrayInputStream(readOnly);
                        DataInputStream din = new DataInputStream(b);
                        // readUTF uses the two-byte length prefix written by writeUTF. If it
                        // fails, the cache keeps whatever it held before.
                        passwordPrompt = din.readUTF();
                        din.close();
                        
                        
                    }
                    catch (IOException e) { }
                }
            }
                 // This is also reached after a failed decode or seed, so later loads never retry
                 // the read.
                 dataInit = true;
        }
        catch (RecordStoreException e) {
           
        }
        
    }

    static void closeData() {
        if (myStore == null)
            return;
        
        try {
            myStore.closeRecordStore();
        }
        
        catch (RecordStoreException e) { }
        
        myStore = null;
    }
    
    static void setPasswordPrompt(String value) {
       try {
            byte[] intBuf;
            
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(byteStream);
                dout.writeUTF(value);
                intBuf = byteStream.toByteArray();
                dout.close();
            }
            
            catch (IOException e) {
                throw new RecordStoreException();
            }
            
           // The store is opened for this single write and closed in finally, even when setRecord
           // throws.
           if (myStore == null) {
                openData();
                try {
                myStore.setRecord(1, intBuf, 0, intBuf.length);
                } finally {
                closeData();
                }
            }
           
                else {
                myStore.setRecord(1, intBuf, 0, intBuf.length);
           }
             }
        
        catch (Exception e) { }
        // The cache is updated even when the write failed, so getPasswordPrompt returns the new
        // value for the rest of the run.
        passwordPrompt = value;
    }
    
     /**
      * The store is touched only on the first call; after that the cached value is returned.
      */
     static String getPasswordPrompt() {
        if (dataInit == false) {
           openData();
           closeData();
        }
        return passwordPrompt;
    }

}
