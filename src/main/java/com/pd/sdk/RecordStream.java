/*
 * Frames records over a pair of streams, each with a 5-byte header of type, version and length.
 * receiveRecord checks the header, readPayload decodes the body with readCipherParams and
 * decompresses it with readCipher, and the plaintext goes to listener.onRecord. sendRecord runs
 * the reverse path through writeCipher and writeCipherParams and prepends the header. initialize
 * must run before records are read or sent, because it installs the cipher params and the limits.
 * A cipher change goes setPendingCipher, then activatePendingRead and activatePendingWrite, then
 * clearPendingCipher.
 */
package com.pd.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.ContentType;
import org.bouncycastle.crypto.tls.TlsFatalAlert;
import org.bouncycastle.crypto.tls.ProtocolVersion;
import org.bouncycastle.crypto.tls.TlsCipher;
import org.bouncycastle.crypto.tls.TlsCompression;
import org.bouncycastle.crypto.tls.TlsContext;
import org.bouncycastle.crypto.tls.TlsNullCipher;
import org.bouncycastle.crypto.tls.TlsNullCompression;
import org.bouncycastle.crypto.tls.TlsUtils;

public class RecordStream
{
	/**
	 * initialize reads this static, mutable value at call time, so a change affects only streams
	 * initialized afterwards.
	 */
	public static int maxFragmentLength = 16384;

	// Record header layout: type (1 byte), version (2 bytes), length (2 bytes)
	public static final int TYPE_OFFSET = 0;
	public static final int HEADER_LENGTH = 5;
	public static final int VERSION_OFFSET = 1;
	public static final int LENGTH_OFFSET = 3;

	/**
	 * A length equal to limit passes; only a larger one throws the caller's alert.
	 */
	public static void checkLength(int length, int limit, short alertDescription) throws IOException
	{
		if (length > limit)
		{
			throw new TlsFatalAlert(alertDescription);
		}
	}
	/**
	 * Only type values 20 through 23 pass. The caller picks the alert, so reading raises
	 * unexpected_message and sending raises internal_error.
	 */
	public static void checkContentType(short type, short alertDescription) throws IOException
	{
		switch (type)
		{
			case 20:
			case 21:
			case 22:
			case 23:
				return;
			default:
				throw new TlsFatalAlert(alertDescription);
		}
	}

	public int plaintextLimit;
	public int ciphertextReadLimit;
	public int ciphertextWriteLimit;

	/**
	 * These three hold TlsCompression objects used for compress and decompress. The matching
	 * ...Params fields hold the TlsCipher that encodes and decodes.
	 */
	public TlsCompression pendingCipher = null;
	public TlsCompression readCipher = null;
	public TlsCompression writeCipher = null;
	public TlsCipher pendingCipherParams = null;
	public TlsCipher readCipherParams = null;
	public TlsCipher writeCipherParams = null;
	/**
	 * Each record read or sent takes the next value of its direction's counter. Activating a
	 * pending cipher replaces that counter, so numbering restarts at 0.
	 */
	public SequenceNumber readSequence = new SequenceNumber();
	public SequenceNumber writeSequence = new SequenceNumber();
	/**
	 * readPayload and sendRecord share this buffer for their compressed or decompressed bytes;
	 * drainBuffer empties it after each use.
	 */
	public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/**
	 * The digests are linked through getRight. advanceCompression and popCompression move this
	 * head along the chain.
	 */
	public IndexedDigest compression = null;
	public IndexedDigest getCompression()
	{
		return compression;
	}

	/**
	 * Only the three-argument write is overridden. It sends bytes to update on whatever digest
	 * compression refers to at the moment of the call.
	 */
	public DigestOutputStream macStream = new DigestOutputStream(null)
	{
		@Override
		public void write(byte[] buf, int off, int len) throws IOException
		{
			getCompression().update(buf, off, len);
		}
	};

	public ProtocolVersion readVersion = null;
	public ProtocolVersion writeVersion = null;
	/**
	 * When false, only the first version byte is checked, and readVersion is never set or
	 * compared.
	 */
	public boolean checkVersion = true;

	public HashtableCodec listener;
	public InputStream input;
	public OutputStream output;

	/**
	 * Both directions start with TlsNullCompression; the cipher params stay null until initialize
	 * runs.
	 */
	public RecordStream(HashtableCodec listener, InputStream input, OutputStream output)
	{
		this.listener = listener;
		this.input = input;
		this.output = output;
		this.writeCipher = this.readCipher = new TlsNullCompression();
	}

	/**
	 * Unlike receiveRecord, this never sets readVersion, so while readVersion is null any version
	 * passes.
	 */
	public void checkRecordHeader(byte[] header) throws IOException
	{
		checkContentType(TlsUtils.readUint8(header, 0), AlertDescription.unexpected_message);

		if (!this.checkVersion)
		{
			// Masking off the low byte and comparing with 768 requires the first version byte to
			// be 3. Raw 0x0303 masks to 0x0300 (768) and passes; 0x0203 masks to 0x0200 and fails.
			if ((TlsUtils.readVersionRaw(header, 1) & ~0xff) != 768)
			{
				throw new TlsFatalAlert(AlertDescription.illegal_parameter);
			}
		}
		else
		{
			ProtocolVersion version = TlsUtils.readVersion(header, 1);
			if (null != this.readVersion && !version.equals(this.readVersion))
			{
				throw new TlsFatalAlert(AlertDescription.illegal_parameter);
			}
		}

		checkLength(TlsUtils.readUint16(header, 3), this.ciphertextWriteLimit, AlertDescription.record_overflow);
	}

	/**
	 * Identity comparison means both activatePendingRead and activatePendingWrite must have run
	 * since setPendingCipher. Emptying the staging slots makes any further activation throw until
	 * a new setPendingCipher.
	 */
	public void clearPendingCipher() throws IOException
	{
		if (this.readCipher != this.pendingCipher || this.writeCipher != this.pendingCipher
			|| this.readCipherParams != this.pendingCipherParams
			|| this.writeCipherParams != this.pendingCipherParams)
		{
			throw new TlsFatalAlert(AlertDescription.handshake_failure);
		}

		this.pendingCipher = null;
		this.pendingCipherParams = null;
	}

	/**
	 * Reads exactly length bytes; readCipherParams must already be set by initialize or
	 * activatePendingRead.
	 */
	public byte[] readPayload(short type, InputStream input, int length) throws IOException
	{
		{
			byte[] plaintext = TlsUtils.readFully(length, input);

			// The sequence number is taken before decoding, so it is used up even if decoding
			// throws.
			long seqNo = readSequence.nextValue(AlertDescription.unexpected_message);
			plaintext = this.readCipherParams.decodeCiphertext(seqNo, type, plaintext, 0, plaintext.length);

			// The decoded size is checked against ciphertextReadLimit before decompression, and
			// the decompressed size against plaintextLimit after it.
			checkLength(plaintext.length, this.ciphertextReadLimit, AlertDescription.record_overflow);

			OutputStream cOut = this.readCipher.decompress(this.buffer);
			// If decompress hands back buffer itself, the bytes are used as they are. Otherwise
			// they are written through, flushed and collected from buffer.
			if (cOut != this.buffer)
			{
				cOut.write(plaintext, 0, plaintext.length);
				cOut.flush();
				plaintext = drainBuffer();
			}

			checkLength(plaintext.length, this.plaintextLimit, AlertDescription.decompression_failure);

			/*
			 * Zero-length fragments are only accepted for application data.
			 */
			if (plaintext.length < 1 && type != ContentType.application_data)
			{
				throw new TlsFatalAlert(AlertDescription.illegal_parameter);
			}

			return plaintext;
		}
	}

	public void flushOutput() throws IOException
	{
		output.flush();
	}

	/**
	 * buffer is reset after copying, so the next record in either direction starts with it empty.
	 */
	public final byte[] drainBuffer()
	{
		byte[] result = buffer.toByteArray();
		buffer.reset();
		return result;
	}

	public OutputStream getMacStream()
	{
		return macStream;
	}

	public int getPlaintextLimit()
	{
		return plaintextLimit;
	}

	public ProtocolVersion getReadVersion()
	{
		return readVersion;
	}

	/**
	 * Drops the current head; later macStream writes go to the next digest.
	 */
	public void advanceCompression()
	{
		compression = compression.getRight();
	}

	/**
	 * Installs one TlsNullCipher for both reading and writing, starts a MultiDigest chain bound to
	 * the context, and sets limits from maxFragmentLength.
	 */
	public void initialize(TlsContext engineCallback)
	{
		writeCipherParams = readCipherParams = new TlsNullCipher(engineCallback);
		compression = new MultiDigest();
		compression.setParameters(engineCallback);
		setPlaintextLimit(maxFragmentLength);
	}

	/**
	 * Moves the head like advanceCompression, but returns the digest it moved past.
	 */
	public IndexedDigest popCompression()
	{
		IndexedDigest result = compression;
		compression = result.getRight();
		return result;
	}

	/**
	 * Returns false when readFullyOrNull yields no header. Otherwise it handles exactly one
	 * record, hands it to the listener and returns true.
	 */
	public boolean receiveRecord() throws IOException
	{
		byte[] record = TlsUtilsReader.readFullyOrNull(5, input);
		if (null == record)
		{
			return false;
		}

		short type = TlsUtils.readUint8(record, 0);
		checkContentType(type, AlertDescription.unexpected_message);

		if (!this.checkVersion)
		{
			if ((TlsUtils.readVersionRaw(record, 1) & ~0xff) != 768)
			{
				throw new TlsFatalAlert(AlertDescription.illegal_parameter);
			}
		}
		else if (null == this.readVersion)
		{
			// The first record fixes readVersion, and every later record must carry the same
			// version.
			this.readVersion = TlsUtils.readVersion(record, 1);
		}
		else
		{
			if (!TlsUtils.readVersion(record, 1).equals(this.readVersion))
			{
				throw new TlsFatalAlert(AlertDescription.illegal_parameter);
			}
		}

		int length = TlsUtils.readUint16(record, 3);
		checkLength(length, this.ciphertextWriteLimit, AlertDescription.record_overflow);
		byte[] plaintext = readPayload(type, input, length);
		listener.onRecord(type, plaintext, 0, plaintext.length);
		return true;
	}

	/**
	 * Each close is tried on its own, so a failure on input still lets output be closed.
	 */
	public void closeStreams()
	{
		try
		{
			input.close();
		}
		catch (IOException e)
		{
			/* Ignored */
		}
		try
		{
			output.close();
		}
		catch (IOException e)
		{
			/* Ignored */
		}
	}

	/**
	 * The staged values stay in place for activatePendingWrite and clearPendingCipher.
	 */
	public void activatePendingRead() throws IOException
	{
		if (this.pendingCipher == null || this.pendingCipherParams == null)
		{
			throw new TlsFatalAlert(AlertDescription.handshake_failure);
		}

		this.readCipher = pendingCipher;
		this.readCipherParams = pendingCipherParams;
		this.readSequence = new SequenceNumber();
	}

	public void activatePendingWrite() throws IOException
	{
		if (this.pendingCipher == null || this.pendingCipherParams == null)
		{
			throw new TlsFatalAlert(AlertDescription.handshake_failure);
		}

		this.writeCipher = pendingCipher;
		this.writeCipherParams = pendingCipherParams;
		this.writeSequence = new SequenceNumber();
	}

	public void setWriteVersion(ProtocolVersion writeVersion)
	{

		this.writeVersion = writeVersion;

	}

	public void setPlaintextLimit(int plaintextLimit)
	{
		this.plaintextLimit = plaintextLimit;
		// Each ciphertext limit adds 1024 to the one before: a plaintext limit of 16384 gives
		// 17408 for reading and 18432 for writing.
		this.ciphertextReadLimit = plaintextLimit + 1024;
		this.ciphertextWriteLimit = this.ciphertextReadLimit + 1024;
	}

	public void setPendingCipher(TlsCompression pendingCipher, TlsCipher cipherParameters)
	{
		this.pendingCipher = pendingCipher;
		this.pendingCipherParams = cipherParameters;
	}

	public void setReadVersion(ProtocolVersion readVersion)
	{
		this.readVersion = readVersion;
	}

	public void setCheckVersion(boolean b)
	{
		this.checkVersion = b;
	}


	/**
	 * While writeVersion is null, nothing is checked or written.
	 */
	public void sendRecord(short contentType, byte[] buf, int off, int len) throws IOException
	{
		OutputStream cOut;
		byte[] ciphertext;
		long seqNo;

		if (null == this.writeVersion)
		{
			// No negotiated version yet
			return;
		}

		checkContentType(contentType, AlertDescription.internal_error);
		checkLength(len, this.plaintextLimit, AlertDescription.internal_error);

		if (len < 1 && contentType != ContentType.application_data)
		{
			/*
			 * 
			 * Implementations MUST NOT send zero-length fragments of content types other than
			 * "application_data".
			 */
			throw new TlsFatalAlert(AlertDescription.internal_error);
		}

			cOut = this.writeCipher.compress(this.buffer);
			// The sequence number is used up here, even if a later check throws.
			seqNo = this.writeSequence.nextValue(AlertDescription.internal_error);

			// If compress hands back buffer itself, the caller's bytes are encoded directly.
			// Otherwise the compressed bytes, which may grow by at most 1024, are encoded.
			if (cOut == this.buffer)
			{
				ciphertext = this.writeCipherParams.encodePlaintext(seqNo, contentType, buf, off, len);
			}
			else
			{
				cOut.write(buf, off, len);
				cOut.flush();
				byte[] plaintext = drainBuffer();

				checkLength(plaintext.length, len + 1024, AlertDescription.internal_error);

				ciphertext = this.writeCipherParams.encodePlaintext(seqNo, contentType, plaintext, 0, plaintext.length);
			}

		checkLength(ciphertext.length, this.ciphertextWriteLimit, AlertDescription.internal_error);

			// Header and ciphertext go out in one array with a single write, and each record is
			// flushed.
			byte[] encoding = new byte[ciphertext.length + 5];
			TlsUtils.writeUint8(contentType, encoding, 0);
			TlsUtils.writeVersion(this.writeVersion, encoding, 1);
			TlsUtils.writeUint16(ciphertext.length, encoding, 3);

			System.arraycopy(ciphertext, 0, encoding, 5, ciphertext.length);
			output.write(encoding);


		output.flush();
	}

	public static class SequenceNumber
	{

		public long value = 0;
		public boolean exhausted = false;

		public synchronized long nextValue(short alertDescription) throws TlsFatalAlert
		{
			if (exhausted)
			{
				throw new TlsFatalAlert(alertDescription);
			}

			// value returns to 0 only after wrapping through all 2^64 long values. The last value
			// is still returned, and every later call throws; synchronization keeps concurrent
			// callers from getting the same number.
			long result = value++;
			if (value == 0)
			{
				exhausted = true;
			}

			return result;
		}
	}
}
