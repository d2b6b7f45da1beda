// Stand-in for the engine's CCZ-wrapped PVR texture: its constructor opens a() and reads the width
// and height from the PVR header inside the CCZ file's zlib stream. No pixels are kept.
package org.andengine.opengl.texture.compressed.pvr;

import com.teltevan.christmaslwp.ForestScene;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.d;

/**
 * The format and strategy arguments go unused in this stub, and no pixel data is ever read. The
 * engine's class uses its strategy to load the pixel data.
 */
public abstract class PVRCCZTexture extends PVRTexture {
    private static final byte[] CCZ_MAGIC = "CCZ!".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] PVR_TAG = "PVR!".getBytes(StandardCharsets.US_ASCII);
    private static final int CCZ_HEADER_SIZE = 16;
    private static final int PVR_HEADER_SIZE = 52;

    protected PVRCCZTexture(c manager, PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, d options) throws IOException {
        super(manager, options);
        InputStream in = a();
        try {
            byte[] ccz = ForestScene.readStream(in, CCZ_HEADER_SIZE);
            if (ccz.length < CCZ_HEADER_SIZE || !ForestScene.regionMatches(ccz, 0, CCZ_MAGIC, CCZ_MAGIC.length)) {
                throw new IOException("Not a CCZ file.");
            }
            byte[] header = new byte[PVR_HEADER_SIZE];
            ForestScene.readFully(new InflaterInputStream(in), PVR_HEADER_SIZE, header);
            if (!ForestScene.regionMatches(header, 44, PVR_TAG, PVR_TAG.length)) {
                throw new IOException("Not a PVR header.");
            }
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            height = fields.getInt(4);
            width = fields.getInt(8);
        } finally {
            ForestScene.closeQuietly(in);
        }
    }

    /** Opens the texture's file. */
    protected abstract InputStream a() throws IOException;
}
