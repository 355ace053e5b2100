/*
 * Decodes a GIF held in memory through one read position, pos, that every method moves forward, so
 * calls must come in order. The constructor reads the header and global colour table. Then, for
 * each frame, moreFrames() skips extensions up to the next image descriptor, decodeImage() reads
 * its local table and LZW data and paints it onto the shared screen array, and nextFrame() applies
 * the frame's disposal. The frame state (dispose, transIndex and ix/iy/iw/ih) is set by
 * moreFrames, used by the other two and reset by nextFrame.
 */
package com.evrevel.util;

import android.graphics.Bitmap;

/**
 * Decodes a GIF one frame at a time: moreFrames() finds the next image, decodeImage() draws it
 * over the screen so far, nextFrame() disposes of it as the GIF says.
 */
public class GifDecoder {
	/**
	 * The whole file; it is only read, never written.
	 */
	private final byte[] data;
	private int pos;
	private final int width;
	private final int height;
	private int[] globalTable;
	/**
	 * The logical screen, width*height ARGB pixels in row order, that every frame is drawn over.
	 */
	private int[] screen;
	/**
	 * A copy of screen taken before a disposal-3 frame is drawn; nextFrame restores it.
	 */
	private int[] saved;
	// the current frame
	private int dispose = 0;
	private int transIndex = -1;
	private int ix, iy, iw, ih;

	public GifDecoder(byte[] data) {
		this.data = data;
		// Thirteen bytes covers the signature, the version and the logical screen descriptor.
		if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
			throw new IllegalArgumentException("not a GIF");
		}
		// Skips the signature and the version, which isn't checked.
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		pos += 2; // background colour, aspect ratio
		if ((packed & 0x80) != 0) {
			// A table has 2 to the power (low three bits + 1) entries: low bits 7 give 2 << 7 =
			// 256 entries.
			globalTable = readTable(2 << (packed & 7));
		}
		screen = new int[width * height];
	}

	public boolean moreFrames() {
		while (pos < data.length) {
			int block = read();
			if (block == 0x2C) { // image descriptor
				ix = readShort();
				iy = readShort();
				iw = readShort();
				ih = readShort();
				// The image's own packed byte is left unread at pos for decodeImage.
				return true;
			} else if (block == 0x21) { // extension
				if (read() == 0xF9) { // graphic control
					// Skips the block's size byte.
					read();
					int packed = read();
					pos += 2; // delay
					int index = read();
					// Bits 2 to 4 hold the disposal method; bit 0 says whether the transparent
					// index applies.
					dispose = (packed >> 2) & 7;
					transIndex = (packed & 1) != 0 ? index : -1;
				}
				// Skips the remaining sub-blocks and the zero that ends them; after a graphic
				// control block only that zero is left.
				skipBlocks();
			} else { // trailer
				// Any other byte, the trailer among them, ends the frames.
				return false;
			}
		}
		// Running off the end of the data also ends them.
		return false;
	}

	public Bitmap decodeImage() {
		int packed = read();
		// A local table replaces the global one for this frame only.
		int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
		// rows[i] is the image row that the i-th decoded row belongs to; with interlacing and ih
		// 5, the passes give rows {0, 4, 2, 1, 3}.
		int[] rows = new int[ih];
		if ((packed & 0x40) != 0) { // interlaced: every 8th row from 0, from 4, every 4th from 2, every 2nd from 1
			int k = 0;
			int[][] passes = { { 0, 8 }, { 4, 8 }, { 2, 4 }, { 1, 2 } };
			for (int[] pass : passes) {
				for (int r = pass[0]; r < ih; r += pass[1]) {
					rows[k++] = r;
				}
			}
		} else {
			for (int r = 0; r < ih; r++) {
				rows[r] = r;
			}
		}
		byte[] pixels = decodeLzw(iw * ih);
		// The copy for disposal 3 is taken before any pixel is drawn, so it holds the screen as it
		// was before this frame.
		if (dispose == 3) {
			saved = screen.clone();
		}
		for (int i = 0; i < ih; i++) {
			int y = iy + rows[i];
			// Pixels beyond the right or bottom edge of the screen are skipped, so an oversized
			// frame is clipped.
			for (int j = 0; j < iw && y < height && ix + j < width; j++) {
				int index = pixels[i * iw + j] & 0xff;
				// A transparent pixel keeps whatever earlier frames left there.
				if (index != transIndex) {
					screen[y * width + ix + j] = table[index];
				}
			}
		}
		// Each call builds a new Bitmap from the screen's pixels, so drawing later frames doesn't
		// alter a Bitmap already returned.
		return Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888);
	}

	public void nextFrame() {
		// Only the frame's own rectangle, clipped to the screen, is cleared, to 0, which is fully
		// transparent.
		if (dispose == 2) { // back to the background: transparent
			for (int y = iy; y < Math.min(iy + ih, height); y++) {
				for (int x = ix; x < Math.min(ix + iw, width); x++) {
					screen[y * width + x] = 0;
				}
			}
		} else if (dispose == 3 && saved != null) { // back to the screen before this frame
			screen = saved;
		}
		// Resetting here means a frame without its own graphic control block gets disposal 0 and
		// no transparency.
		saved = null;
		dispose = 0;
		transIndex = -1;
	}

	/**
	 * Frees the large arrays; decodeImage and nextFrame can't be used afterwards.
	 */
	public void clear() {
		screen = null;
		saved = null;
		globalTable = null;
	}

	private int read() {
		return data[pos++] & 0xff;
	}

	private int readShort() {
		// Little-endian: bytes 0x40 then 0x01 give 0x140, which is 320.
		return read() | (read() << 8);
	}

	private int[] readTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			// Each entry is three bytes (red, green, blue), with alpha forced to 0xff.
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	private void skipBlocks() {
		// A sub-block is a size byte followed by that many bytes; a zero size ends the chain.
		for (int size; (size = read()) != 0;) {
			pos += size;
		}
	}

	/** The frame's colour indexes, from its LZW data; missing ones stay 0. */
	private byte[] decodeLzw(int count) {
		int minCodeSize = read();
		// The first pass adds up the sub-block sizes and leaves pos after the terminator; the
		// second pass copies just the data bytes, without their size bytes, into codes.
		int start = pos;
		int length = 0;
		for (int size; (size = read()) != 0;) {
			pos += size;
			length += size;
		}
		byte[] codes = new byte[length];
		for (int p = start, k = 0; k < length;) {
			int size = data[p++] & 0xff;
			System.arraycopy(data, p, codes, k, size);
			p += size;
			k += size;
		}

		byte[] pixels = new byte[count];
		// With minCodeSize 2, the clear code is 4, end-of-information is 5, the first new entry is
		// 6, and codes start 3 bits wide.
		int clear = 1 << minCodeSize;
		int codeSize = minCodeSize + 1;
		int next = clear + 2;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		// Holds one string's bytes in reverse; 4097 leaves room for a chain through all 4096
		// entries plus the extra first byte of the case where a code is still being made.
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int bi = 0;
		int pi = 0;
		while (pi < count) {
			while (bits < codeSize && bi < length) {
				// Codes are packed least significant bit first, so each new byte goes above the
				// bits still held.
				datum |= (codes[bi++] & 0xff) << bits;
				bits += 8;
			}
			// When the data runs out, the remaining pixels stay 0.
			if (bits < codeSize) {
				break;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1) { // end of information
				break;
			}
			// The first code after a clear is a single root index and adds nothing to the table.
			if (old == -1) {
				pixels[pi++] = suffix[code];
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int top = 0;
			if (code >= next) { // the code being made: old's string and its own first byte
				stack[top++] = (byte) first;
				code = old;
			}
			// Walks from the code back to its root, pushing each suffix; roots are the codes below
			// clear.
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			// The table stops at 4096 entries; later codes are decoded without adding any.
			if (next < 4096) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				// Code width grows when next reaches its limit: with 3-bit codes, once entry 7 is
				// added next is 8 and codes become 4 bits.
				if (next == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = in;
			// Popping reverses the stack into string order; a string longer than the pixels left
			// is cut off.
			while (top > 0 && pi < count) {
				pixels[pi++] = stack[--top];
			}
		}
		return pixels;
	}
}
