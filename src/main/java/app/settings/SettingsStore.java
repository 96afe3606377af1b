/*
 * Wraps a Storage and exposes typed getters and setters over fixed StorageKey slots: credentials,
 * key configuration, a mode string and a scale factor. Credentials and key configuration are
 * lazily seeded: the first read of an empty slot creates a default StorageRecord and writes it
 * back, so later reads find it. Mode and scale fall back to the defaults "S" and 1.0 without
 * writing anything.
 */
package app.settings;

import signing.SignatureConfig;
import auth.AuthScope;
import auth.Credentials;
import storage.Storage;
import storage.StorageFlag;
import storage.StorageKey;
import storage.StorageRecord;
import store.StoreHolder;

public class SettingsStore
implements StoreHolder
{
   /**
    * Backing store for every getter and setter. It is either created here or supplied by the
    * caller.
    */
   private final Storage storage;

   public SettingsStore()
   {
      this.storage = new Storage();
   }

   public SettingsStore(Storage storage)
   {
      this.storage = storage;
   }

   @Override
   public Storage getStorage()
   {
      return this.storage;
   }

   /**
    * Seeds an empty slot with a record holding CREDENTIAL_FLAG three times and persists it. The
    * record's data is then wrapped with AuthScope.DEFAULT.
    */
   public Credentials getCredentials()
   {
      Storage storage = this.storage;
      StorageKey storageKey = StorageKey.CREDENTIALS;
      StorageRecord storageRecord = (StorageRecord) storage.getRecord(storageKey);
      if (storageRecord == null) {
         storageRecord = new StorageRecord();
         StorageFlag storageFlag = StorageFlag.CREDENTIAL_FLAG;
         storageRecord.add(storageFlag);
         storageRecord.add(storageFlag);
         storageRecord.add(storageFlag);
         this.storage.putRecord(storageKey, storageRecord);
      }
      return new Credentials(storageRecord.getData(), AuthScope.DEFAULT);
   }

   public String getMode()
   {
      return this.storage.getString(StorageKey.MODE, "S");
   }

   public float getScale()
   {
      return this.storage.getFloat(StorageKey.SCALE, 1.0F);
   }

   /**
    * Seeds an empty slot with KEY_CONFIG_FLAG and persists it. It then hands SignatureConfig a new
    * record built from the stored one, with 0 as the second argument.
    */
   public SignatureConfig getKeyConfig()
   {
      Storage storage = this.storage;
      StorageKey storageKey = StorageKey.KEY_CONFIG;
      StorageRecord storageRecord = (StorageRecord) storage.getRecord(storageKey);
      if (storageRecord == null) {
         storageRecord = new StorageRecord();
         storageRecord.add(StorageFlag.KEY_CONFIG_FLAG);
         this.storage.putRecord(storageKey, storageRecord);
      }
      StorageRecord copy = new StorageRecord();
      copy.add(storageRecord);
      return new SignatureConfig(copy, 0);
   }

   /**
    * Passing null stores a null record under CREDENTIALS. The next getCredentials call then
    * reseeds the default.
    */
   public void setCredentials(Credentials credentials)
   {
      StorageRecord storageRecord = null;
      if (credentials != null) {
         storageRecord = credentials.toRecord();
      }

      this.storage.putRecord(StorageKey.CREDENTIALS, storageRecord);
   }

   public void setMode(String value)
   {
      this.storage.putString(StorageKey.MODE, value);
   }

   public void setScale(float value)
   {
      this.storage.putFloat(StorageKey.SCALE, value);
   }

   public void setKeyConfig(StorageRecord storageRecord)
   {
      // Both branches yield the argument, so a null argument writes null.
      StorageRecord record = (storageRecord == null) ? null : storageRecord;
      this.storage.putRecord(StorageKey.KEY_CONFIG, record);
   }

   /**
    * Mode values; VALUE_S matches the default returned by getMode.
    */
   public static final String VALUE_S = "S";
   public static final String VALUE_D = "D";
}
