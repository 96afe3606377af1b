package com.sysalio.connected.internal.ui.resource;

import com.sysalio.connected.internal.util.ByteArrayHelper;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.Strings;

import de.torvatec.idrive.BMWRemoting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * RhmiResource represents a resource of the RHMI framework. A resource can be an icon, list image
 * or similar. A RhmiResource does not have to be an asset, it can also be data from a data store.
 */
public class RhmiResource {

	/**
	 * logger instance.
	 */
	private static final Logger sLogger = Logger.getLogger("connected.library.ui");

	/** The resource specific checksum. */
	private byte[] mChecksum;

	/** The resource specific checksum as HEX-String. */
	private String mChecksumString;

	/** The resource file as InputStream. */
	private final InputStream mIsAssetFile;

	/**
	 * The resources checksum file as InputStream. Ignored if null.
	 */
	private final InputStream mIsChecksumFile;

	/** The resource size. */
	private int mSize;

	/** The resource type. */
	private final BMWRemoting.RHMIResourceType mType;

	/** The resource path. */
	private final String mPath;

	/**
	 * The resource content as byte array, used as buffer.
	 */
	private byte[] mResourceContent;

	/**
	 * Creates the resource.
	 *
	 * @param theType
	 *            the resource type
	 * @param theIsAssetFile
	 *            the the asset file as InputStream
	 * @param theIsChecksumFile
	 *            the checksum file as InputStream (can be null)
	 * @param thePath
	 *            the resource path in the target directory
	 */
	public RhmiResource(final BMWRemoting.RHMIResourceType theType, final InputStream theIsAssetFile,
			final InputStream theIsChecksumFile, final String thePath) {

		mType = theType;
		mIsAssetFile = theIsAssetFile;
		mIsChecksumFile = theIsChecksumFile;
		mPath = thePath;
		// -1 marks the size as not yet known, and getSize tests for a value below zero.
		mSize = -1;
		mChecksum = null;
		mChecksumString = null;
	}

	/**
	 * Compute size and checksum of the resources content.
	 *
	 * @throws IOException
	 *             signals that an I/O exception has occurred.
	 */
	private void calculateSizeAndChecksum() throws IOException {
		sLogger.d("calculating size and checksum for file %s", mPath);

		// we have to load the resources content to calculate it s checksum
		loadContent();
	}

	/**
	 * Loads the content of the file. If no checksum is given, the checksum is calculated.
	 *
	 * @throws IOException
	 *             signals that an I/O exception has occurred.
	 */
	private void loadContent() throws IOException {

		sLogger.d("loading content of asset file %s", mPath);
		InputStream is = null;
		try {

			// A checksum already taken from the checksum file is kept, so only the bytes are read
			// here, and mSize keeps the value from that file.
			if (mChecksum != null) {

				// no need to compute a checkum
				is = mIsAssetFile;
				mResourceContent = ByteArrayHelper.toByteArray(is);
			} else {

				// checksum is needed, so read the content into a digest stream
				final MessageDigest md = MessageDigest.getInstance("MD5");
				is = new DigestInputStream(mIsAssetFile, md);

				mResourceContent = ByteArrayHelper.toByteArray(is);
				mSize = mResourceContent.length;
				mChecksum = md.digest();
				// MD5 gives 16 bytes, which is 32 hex digits. toString(16) drops leading zeros, so
				// %32s pads on the left with spaces, which are then turned into '0'. For example,
				// a digest whose first byte is 0x0a yields 31 digits and gets one leading zero.
				mChecksumString = String.format("%32s", new BigInteger(1, mChecksum).toString(16));
				mChecksumString = mChecksumString.replace(' ', '0');
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IOException("Unable to calculate checksum: " + e.getMessage(), e);
		} finally {

			// Closing the digest stream also closes mIsAssetFile, so the content can be read only
			// once and is kept in mResourceContent.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					sLogger.d("unable to close input stream");
				}
			}
		}
	}

	/**
	 * Try to load size and checksum from a given checksum file.
	 *
	 * @throws IOException
	 *             signals that an I/O exception has occurred.
	 */
	private void loadSizeAndChecksumFromFile() throws IOException {

		sLogger.d("loading size and checksum for file %s", mPath);
		BufferedReader reader = null;
		final int size;
		final byte[] checksum;
		final String checksumString;

		try {

			reader = new BufferedReader(new InputStreamReader(mIsChecksumFile));

			// Only the first line counts, in the form "<size>:<hex checksum>", e.g. "1024:"
			// followed by the hex digits. A line like "1024:" splits into a single part and is
			// rejected.
			final String line = reader.readLine();
			if (line == null) {
				throw new IOException("illegal format for checksum file - requires <size>:<checksum>");
			}
			final String[] parts = line.split(":");
			if (parts.length != 2) {
				throw new IOException("illegal format for checksum file - requires <size>:<checksum>");
			}
			try {

				size = Integer.parseInt(parts[0]);
				checksum = Strings.hexStringToByteArray(parts[1]);
				// The hex text is stored as written, with its letter case unchanged. The size is
				// not compared with the real content length.
				checksumString = parts[1];

			} catch (final Exception e) {
				// Any parse failure becomes an IOException, so retrieveSizeAndChecksum can catch
				// it and fall back to computing the values.
				throw new IOException("unable to parse checksum file: " + e.getMessage(), e);
			}
		} finally {

			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					sLogger.d("unable to close reader", e);
				}
			}
		}

		// Fields are set only after the whole line has parsed, so a bad file leaves mChecksum null
		// and the computed fallback still runs.
		mSize = size;
		mChecksum = checksum;
		mChecksumString = checksumString;
	}

	/**
	 * Gets the size and checksum from the current resources file.
	 *
	 * @throws IOException
	 *             signals that an I/O exception has occurred.
	 */
	private void retrieveSizeAndChecksum() throws IOException {

		boolean isCheckSumLoaded = false;
		if (mIsChecksumFile != null) {

			try {

				loadSizeAndChecksumFromFile();
				isCheckSumLoaded = true;
				sLogger.i("loaded size: %d checksum: %s", mSize, mChecksumString);
			} catch (IOException e) {
				// A missing or malformed checksum file is not fatal, and the values are computed
				// from the content instead.
				sLogger.w("unable to load checksum from file");
			}
		}

		if (!isCheckSumLoaded) {

			calculateSizeAndChecksum();
			sLogger.i("calculated size: %d checksum: %s", mSize, mChecksumString);
		}
	}

	/**
	 * Gets the checksum.
	 * 
	 * @return the checksum
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @see #retrieveSizeAndChecksum()
	 */
	public byte[] getChecksum() throws IOException {

		// Size and checksum are loaded lazily on first use, and later calls return the cached
		// values.
		if (mChecksum == null) {
			retrieveSizeAndChecksum();
		}

		return mChecksum;
	}

	/**
	 * Gets the checksum as HEX string.
	 * 
	 * @return the checksum as HEX string
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @see #retrieveSizeAndChecksum()
	 */
	public String getChecksumAsString() throws IOException {

		if (mChecksumString == null) {
			retrieveSizeAndChecksum();
		}

		return mChecksumString;
	}

	/**
	 * Gets the content. Note, the method returns a reference, changing the content will mutate this
	 * object.
	 * 
	 * @return the content
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public byte[] getContent() throws IOException {

		// If the checksum was not yet known, this first load also computes it along with the size.
		if (mResourceContent == null) {
			loadContent();
		}

		return mResourceContent;
	}

	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	public String getPath() {
		return mPath;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 * @throws IOException
	 *             signals that an I/O exception has occurred.
	 */
	public int getSize() throws IOException {

		if (mSize < 0) {
			retrieveSizeAndChecksum();
		}

		return mSize;
	}

	/**
	 * Gets the resource type.
	 *
	 * @return the type
	 * @see BMWRemoting.RHMIResourceType
	 */
	public BMWRemoting.RHMIResourceType getType() {
		return mType;
	}

}
