/*
 * Reads a long from the "trailversion" record store, which is created if absent, into the static
 * field mlong each time an instance is constructed. Every record is copied into one buffer and its
 * first eight bytes decoded, so the last record enumerated decides the value, and an empty store
 * leaves mlong unchanged.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Trail Version Checker class
 */
public class trailvalue
{
    RecordStore rst = null;
    static long mlong;

    public trailvalue()
    {
        try
        {
            rst = RecordStore.openRecordStore("trailversion",true);
        }
        catch(Exception e)
        {
            Alert a = new Alert("Alert",e.toString(),null,AlertType.WARNING);
            a.setTimeout(Alert.FOREVER);
        }
        RecordEnumeration re = null;

        // data read from pre-stored record
        try
        {
            // A record longer than 3000 bytes makes getRecord throw; the catch below only prints
            // it.
            byte[] b = new byte[3000];
            ByteArrayInputStream byteArray = new ByteArrayInputStream(b);
            DataInputStream dataInput = new DataInputStream(byteArray);
            re = rst.enumerateRecords(null,null,false);
            while(re.hasNextElement())
            {
                int id = re.nextRecordId();
                rst.getRecord(id,b,0);
                mlong = dataInput.readLong();
                // Rewinds to the stream's default mark, position 0, so the next readLong decodes
                // the next record from its first byte.
                byteArray.reset();
            }

            //closing the record store when there are no records to enumerate
            rst.closeRecordStore();
            re.destroy();
            byteArray.close();
            dataInput.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
