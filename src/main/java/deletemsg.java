/*
 * Each deleteamsg method fixes one record store name and passes the record id to the private
 * delete, which opens that existing store, removes the record and closes the store again.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Deletes one record, by its record id, from one record store, and leaves that store closed.
public class deletemsg {

    private deletemsg() {
    }

    static private void delete(String name, int id) {
        RecordStore myStore = null;
        try {
            // False means a missing store is not created: the open throws, the error is printed,
            // and myStore stays null, so nothing is closed.
            myStore = RecordStore.openRecordStore(name, false);
            // An unknown id throws a RecordStoreException too, which is caught here, and the
            // finally block still closes the opened store.
            myStore.deleteRecord(id);
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (myStore != null)
                    myStore.closeRecordStore();
            }
            catch (RecordStoreException e) { }
        }
    }

    static void deleteamsg(int id) {
        delete("inbox", id);
    }

    static void deleteamsgfrms(int id) {
        delete("sent", id);
    }

    static void deleteamsgfrmd(int id) {
        delete("drafts", id);
    }

    static void deleteamsgfrmf(int id) {
        delete("friends", id);
    }

    static void deleteamsgfrmc(int id) {
        delete("Contacts", id);
    }

    static void deleteamsgfrmmy(int id) {
        delete("myfolder", id);
    }

    static void deleteamsgfrmnews(int id) {
        delete("news", id);
    }
}
