package com.sysalio.connected.util.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@code FileBackedCache} implements a persistent cache by saving cache values to the file system and
 * buffering them in an in-memory cache which holds the values by soft references. This can be changed
 * by calling {@link FileBackedCache#setInMemoryCacheForTest(Cache)}.
 * <p>
 * Cache values should be added using the {@code put(Object, Object)} method and fetched using the
 * {@code get(Object)} method. The single cache values are written to a cache directory which was initialized
 * in the constructor.
 * </p>
 * <p>
 * How the cache value is read and written from a {@link File} object must be implemented by the subclass
 * using the callback methods {@code write()} and {@code read()}.
 * </p>
 */
@Deprecated
public abstract class FileBackedCache<V> implements Cache<String, V>, FileReaderWriter<V> {

    private static final Logger sLogger = Logger.getLogger("connected.util.cache");

    /**
     * A {@code String} constant which contains special characters which are replaced in normalized cache keys.
     */
    public static final String SPECIAL_CHARACTERS = ".:/,%?&=";

    private File mCacheDirectory;
    private final Set<File> mCacheFiles = new HashSet<File>();
    private final Context mContext;
    private final boolean mUsesExpiration;
    private final int mExpirationInMinutes;
    private final String mName;

    private FileSystemAccess<V> mFileSystemAccess = new FileSystemAccess<V>() {
        @Override
        public boolean delete(File file) {
            return file.delete();
        }

        @Override
        public boolean isExpired(File file) {
            return !file.exists() || FileBackedCache.this.isExpired(file.lastModified());
        }

        @Override
        public V read(File file) throws IOException {
            return FileBackedCache.this.read(file);
        }

        @Override
        public void write(File file, V value) throws IOException {
            FileBackedCache.this.write(file, value);
        }
    };

    private Cache<String, TimestampedValue<V>> mInMemoryCache = new Cache<String, TimestampedValue<V>>() {

        private final Map<String, SoftReference<TimestampedValue<V>>> mCache =
            new HashMap<String, SoftReference<TimestampedValue<V>>>();

        @Override
        public boolean contains(String key) {
            return mCache.containsKey(key);
        }

        @Override
        public TimestampedValue<V> get(String key) {

            SoftReference<TimestampedValue<V>> ref = mCache.get(key);

            return ref != null ? ref.get() : null;
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public void put(String key, TimestampedValue<V> value) {

            mCache.put(key, new SoftReference<TimestampedValue<V>>(value));
        }

        @Override
        public boolean remove(String key) {
            return mCache.remove(key) != null;
        }

        @Override
        public void clear() {
            mCache.clear();
        }

    };

    private FileBackedCache(Context context, String name, boolean usesExpiration, int expirationInMinutes) {

        Preconditions.checkNotNull(context, "context may not be null.");
        Preconditions.checkNotNull(name, "name may not be null.");

        mContext = context;
        mName = name;
        mUsesExpiration = usesExpiration && expirationInMinutes > 0;
        mExpirationInMinutes = expirationInMinutes;

        initCacheDirectory();

        if (!mCacheFiles.isEmpty()) {
            sanitize();
        }

    }

    /**
     * Initializes a new {@code FileBackedCache} with an arbitrary chosen name.
     * 
     * @param context
     *            the application context.
     * @param name
     *            the name of the cache.
     */
    public FileBackedCache(Context context, String name) {
        this(context, name, false, 0);
    }

    /**
     * Initializes a new {@code FileBackedCache} with an arbitrary chosen name and an expiration value in minutes.
     * 
     * @param context
     *            the application context.
     * @param name
     *            the name of the cache.
     * @param expiration
     *            the expiration value in minutes.
     */
    public FileBackedCache(Context context, String name, int expiration) {
        this(context, name, true, expiration);
    }

    @Override
    public synchronized boolean contains(String key) {

        return get(key) != null;
    }

    /**
     * {@inheritDoc}
     * <p>
     * The key value must first be {@code normalized} before it can be used for any cache operation. This method tries
     * to load the normalized key from the in-memory cache.
     * </p>
     * <p>
     * When the value was evicted from the in-memory cache to recover memory, it is loaded from the cache file.
     * </p>
     * <p>
     * If the value is restored from disk, it will be cached in the in-memory cache again.
     * </p>
     */
    @Override
    public synchronized V get(String key) {

        Preconditions.checkNotNull(key, "key may not be null.");

        key = normalizeKey(key);

        V value = null;

        if (mInMemoryCache.get(key) == null) {

            sLogger.d(
                "Value for normalized key '%s' was not contained in in-memory cache. Trying to load it from cache file.",
                key);

            value = loadValueForKey(key);
        } else {

            TimestampedValue<V> inMemoryCacheValue = mInMemoryCache.get(key);

            if (inMemoryCacheValue != null) {

                if (mUsesExpiration && isExpired(inMemoryCacheValue)) {

                    sLogger
                        .d("Value for normalized key '%s' is expired and therefore going to be deleted.", key);

                    mInMemoryCache.remove(key);
                    deleteFile(getFileForKey(key));
                } else {

                    sLogger.d("Found value for normalized key '%s' in in-memory cache.", key);

                    value = inMemoryCacheValue.getValue();
                }

            } else {

                sLogger
                    .d(
                        "Value for normalized key '%s' was contained in in-memory cache, but has been evicted to recover memory. Trying to load it from cache file.",
                        key);

                value = loadValueForKey(key);
            }
        }

        return value;
    }

    @Override
    public String getName() {

        return mName;
    }

    /**
     * {@inheritDoc}
     * <p>
     * After the value was written to the cache directory it is also stored in the in-memory cache.
     * </p>
     */
    @Override
    public synchronized void put(String key, V value) {

        Preconditions.checkNotNull(key, "key may not be null.");
        Preconditions.checkNotNull(value, "value may not be null.");

        key = normalizeKey(key);

        File file = getFileForKey(key);

        sLogger.d("Writing value for normalized key '%s' to cache file '%s'.", key, file.getAbsolutePath());

        try {

            mFileSystemAccess.write(file, value);

            mCacheFiles.add(file);

            TimestampedValue<V> inMemoryValue = new TimestampedValue<V>(value, System.currentTimeMillis());

            mInMemoryCache.put(key, inMemoryValue);

        } catch (IOException e) {

            sLogger.e(e, "Error writing value for normalized key '%s' to cache file '%s'.", key, file
                .getAbsolutePath());
        }
    }

    @Override
    public synchronized boolean remove(String key) {

        Preconditions.checkNotNull(key, "key may not be null.");

        key = normalizeKey(key);

        File file = getFileForKey(key);

        boolean removed = false;

        if (mCacheFiles.contains(file)) {

            removed = deleteFile(file);

            removed |= mInMemoryCache.remove(key);
        }

        return removed;

    }

    @Override
    public synchronized void clear() {

        sLogger.d("Clearing cache '%s'.", mName);

        mInMemoryCache.clear();

        for (File file : new HashSet<File>(mCacheFiles)) {
            deleteFile(file);
        }
    }

    /**
     * Sanitizes the cache by deleting all existing values which are expired. Only values of expiring caches are
     * affected by this. Otherwise this method has no effect.
     * <p>
     * It could be useful to use this method before writing to a cache to ensure that the cache get rid of old values.
     * </p>
     */
    public synchronized void sanitize() {

        if (mUsesExpiration) {

            sLogger.d("Deleting all expired values of cache '%s'.", mName);

            for (File file : new HashSet<File>(mCacheFiles)) {
                if (mFileSystemAccess.isExpired(file)) {
                    deleteFile(file);
                    mInMemoryCache.remove(file.getName());
                }
            }
        }

    }

    private boolean deleteFile(File file) {

        sLogger.d("Deleting cache file '%s'.", file.getAbsolutePath());

        if (mFileSystemAccess.delete(file)) {
            mCacheFiles.remove(file);

            return true;
        } else {
            sLogger.e("Error deleting cache file %s.", file.getAbsolutePath());
        }

        return false;
    }

    /**
     * Returns a {@link File} object to be used for writing and reading a cache value which will be saved in the file
     * system. This method does not create the corresponding file in the file system until
     * {@link #write(File, Object)} will be called for the first time with this file.
     * 
     * @param key
     *            the cache key value which will be used to identify the corresponding {@link File} object.
     * @return a {@link File} object ending with the key value.
     */
    private File getFileForKey(String key) {

        return new File(mCacheDirectory + File.separator + key);
    }

    /**
     * Checks if the specified {@code timestamp} is expired or not.
     * 
     * @param timestamp
     *            the timestamp in milliseconds.
     * 
     * @return {@code true} if timestamp is expired, {@code false} if the timestamp is not expired yet.
     */
    private boolean isExpired(long timestamp) {

        long duration = System.currentTimeMillis() - timestamp;

        return (duration / 1000 / 60) >= mExpirationInMinutes;
    }

    private boolean isExpired(TimestampedValue<V> cacheValue) {
        return isExpired(cacheValue.getTimestamp());
    }

    private void initCacheDirectory() {

        sLogger.d("Initializing cache directory for cache '%s'.", mName);

        File cacheRootDirectory = null;

        String cacheName = removeWhitespace(mName);

        String encodedCacheDirectory = File.separator + cacheName;

        String externalStorageState = Environment.getExternalStorageState();

        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {

            if (isWriteExternalStoragePermissionGranted()) {

                try {

                    cacheRootDirectory = mContext.getExternalCacheDir();

                } catch (Exception e) {
                    sLogger.e("Failed to initialize cache root directory '%s' : '%s'.", mName, e.getMessage());
                    return;
                }

            } else {

                sLogger
                    .w("External storage is mounted, but permission WRITE_EXTERNAL_STORAGE is not granted. Please declare this permission in your AndroidManifest.xml if you would like to write the cache files to the external storage.");
            }

        } else {
            sLogger.i("External storage is not mounted.");
        }

        if (cacheRootDirectory != null) {
            sLogger.d("Using external cache directory.");
            mCacheDirectory =
                new File((cacheRootDirectory.getAbsolutePath() + encodedCacheDirectory));
        } else {
            cacheRootDirectory = mContext.getCacheDir();

            if (cacheRootDirectory != null) {

                sLogger.d("Using internal cache directory.");

                mCacheDirectory =
                    new File((cacheRootDirectory.getAbsolutePath() + encodedCacheDirectory));
            } else {

                File dataDir = mContext.getDir("cache" + encodedCacheDirectory, Context.MODE_PRIVATE);

                if (dataDir == null) {

                    throw new RuntimeException("Unable to access cache directory.");
                } else {

                    sLogger.d("Using application directory.");

                    mCacheDirectory = dataDir;
                }
            }
        }

        if (mCacheDirectory.exists() && mCacheDirectory.isDirectory()) {

            sLogger.d("Cache directory %s already exists.", mCacheDirectory);

            List<File> list = Arrays.asList(mCacheDirectory.listFiles());

            if (list != null) {

                mCacheFiles.addAll(list);
            }

            if (!mCacheFiles.isEmpty()) {
                sLogger.d("Found already existing cache files: %s", mCacheFiles);
            } else {
                sLogger.d("No existing cache files found.");
            }

        } else {

            sLogger.d("Cache directory %s does not exist. Creating it.", mCacheDirectory);

            if (!mCacheDirectory.mkdirs()) {
                throw new RuntimeException("Unable to create cache directory.");
            }
        }

        sLogger.d("Cache directory '%s' initialized.", mCacheDirectory);
    }

    private boolean isWriteExternalStoragePermissionGranted() {

        return mContext.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private V loadValueForKey(String key) {

        V value = null;

        File file = getFileForKey(key);

        if (mCacheFiles.contains(file)) {

            if (mUsesExpiration && mFileSystemAccess.isExpired(file)) {

                sLogger.d("Cache file for normalized key '%s' is expired and therefore going to be deleted.", key);

                deleteFile(file);

                return null;
            }

            sLogger.d("Reading value for normalized key '%s' from cache file '%s'.", key, file.getAbsolutePath());

            try {

                value = mFileSystemAccess.read(file);

                TimestampedValue<V> inMemoryValue = new TimestampedValue<V>(value, file.lastModified());
                mInMemoryCache.put(key, inMemoryValue);

            } catch (IOException e) {

                sLogger.e(e, "Error reading value for normalized key '%s' from cache file '%s'.", key, file
                    .getAbsolutePath());

                value = null;
            }

        } else {
            sLogger.d("Cache file for normalized key '%s' does not exist.", key);
        }

        return value;
    }

    /**
     * Returns a normalized version of a key value. The normalized version is used, when the key will be added to the
     * in-memory cache or the file system. Every run of non-word characters is replaced by a {@code +}.
     * 
     * @param key
     *            the non-normalized cache key.
     * @return the normalized cache key.
     */
    private String normalizeKey(String key) {

        return key.replaceAll("\\W++", "+");
    }

    private String removeWhitespace(String text) {
        return text.replaceAll("\\s", "");
    }

    /**
     * Sets a {@link FileSystemAccess} to be used for cache file access within this {@code FileBackedCache}. For
     * testing purposes.
     * 
     * @param fileSystemAccess
     *            the {@code FileSystemAccess} used instead.
     */
    public void setFileSystemAccessForTest(FileSystemAccess<V> fileSystemAccess) {
        mFileSystemAccess = fileSystemAccess;
    }

    /**
     * Sets a {@link Cache} reflecting the in-memory cache of this {@code FileBackedCache} which buffers the file system
     * cache access by caching the key value pairs in the memory. For testing purposes.
     * 
     * @param inMemoryCache
     *            the in-memory cache used instead.
     */
    public void setInMemoryCacheForTest(Cache<String, TimestampedValue<V>> inMemoryCache) {
        mInMemoryCache = inMemoryCache;
    }
}
