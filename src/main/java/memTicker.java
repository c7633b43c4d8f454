/*
 * Stores one ticker string in record 1 of the "ticker" record store and caches it in a static
 * field. getTicker loads the value on first use by calling openData and then closeData. openData
 * creates the store, seeds it with default text when it is empty, and otherwise decodes record 1
 * with readUTF. setTicker encodes the text with writeUTF and overwrites record 1, opening and
 * closing the store around the write if none is open.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Keeps the ticker text as a single string in record 1 of the "ticker" record store.
public class memTicker {
    
    /**
     * This is non-null only between a successful openData and the next closeData. setTicker uses a
     * null value to decide whether it must open and close the store itself.
     */
    static private RecordStore myStore = null;
    /**
     * This becomes true after record 1 has been read or seeded. From then on openData only opens
     * the store and skips reading.
     */
    static private boolean dataInit = false;
    private static String ticker;
    
    private memTicker() {
    }
    
    /**
     * Adds the default text as the first record of an empty store, so it gets id 1, the id that
     * setTicker overwrites. The cached value is set only after addRecord succeeds.
     */
    static private void initializeData() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(byteStream);
        try {
            byte[] defBuf;
            
            try {
                dout.writeUTF("SMS Application By Sample Software");
                defBuf = byteStream.toByteArray();
                dout.close();
            }
            
            catch (IOException e) {
                // Turning the stream error into a RecordStoreException lets a single catch close
                // the store for both kinds of failure.
                throw new RecordStoreException();
            }
            
            myStore.addRecord(defBuf, 0, defBuf.length);
            ticker = "SMS Application By Sample Software";
        }
        
        catch (RecordStoreException e) {
            closeData();
        }
    }
   
    static void openData() {
        try {
            myStore = RecordStore.openRecordStore("ticker", true);
        }
        
        catch (RecordStoreException t) {
            t.printStackTrace();
            return;
        }
        
        // This returns with the store still open, so the caller must call closeData itself.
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
                        // writeUTF prefixes the text with a two-byte length, and readUTF reads
                        // that prefix back to find the end. If decoding fails, the exception is
                        // swallowed and the cache keeps its previous value.
                        ticker = din.readUTF();
                        din.close();
                        
                        
                    }
                    catch (IOException e) { }
                }
            }
                 // This is set even after a swallowed decode failure or a seeding failure, so the
                 // store is not read again during this run.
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
    
    static void setTicker(String text) {
       try {
            byte[] intBuf;
            
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                DataOutputStream dout = new DataOutputStream(byteStream);
                dout.writeUTF(text);
                intBuf = byteStream.toByteArray();
                dout.close();
            }
            
            catch (IOException e) {
                throw new RecordStoreException();
            }
            
           // With no store open, the store is opened for this write only. The finally block closes
           // it even if setRecord throws.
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
        // Updated even if the write failed, so getTicker returns this value for the rest of the
        // run.
        ticker = text;
    }
    
     /**
      * Only the first call touches the store; every later call returns the cached string.
      */
     static String getTicker() {
        if (dataInit == false) {
           openData();
           closeData();
        }
        return ticker;
    }
}
