import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's page files, placeholder art and silent sounds from one plain text description.
 * Run from the project root: java tools/MakeData.java tools/data.txt src/main/resources
 *
 * Lines of the description ('#' starts a comment):
 *   png NAME W H RRGGBB      a plain one-colour image, Data/Png/NAME.png
 *   mid NAME / wav NAME      a silent sound, Data/Snd/NAME.mid or .wav
 *   page NAME                starts the page Data/Pages/NAME.bin; the widget lines below belong to it
 *   sprite NAME X Y          a sprite placed at X,Y (design pixels of the 200x150 space)
 *   text NAME X Y W H ALIGN CAPTION   a text in the box W x H at X,Y (ALIGN left, center or right; NAME - for none)
 *   bricks Y PATTERN         a sprite "Brick" at X = 10 + 20 * i for each 'X' of PATTERN, at Y
 * A widget line indented two spaces deeper than a sprite line is placed inside that sprite.
 */
public class MakeData {
	static final int SPRITE = 39, TEXT = 37, PLACE = 26, END = 0;

	static class Node {
		String kind, name, caption = "", align = "center";
		int x, y, w, h, depth;
		List<Node> children = new ArrayList<>();
	}

	public static void main(String[] args) throws Exception {
		File out = new File(args[1], "Data");
		List<Node> page = null;
		List<Node> open = new ArrayList<>();
		String pageName = null;
		for (String raw : Files.readAllLines(new File(args[0]).toPath())) {
			String line = raw.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\s+");
			int depth = (raw.length() - raw.stripLeading().length()) / 2;
			switch (f[0]) {
			case "png": {
				BufferedImage img = new BufferedImage(Integer.parseInt(f[2]), Integer.parseInt(f[3]), BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < img.getWidth(); i++)
					for (int j = 0; j < img.getHeight(); j++) img.setRGB(i, j, Integer.parseInt(f[4], 16));
				File png = new File(out, "Png/" + f[1] + ".png");
				png.getParentFile().mkdirs();
				ImageIO.write(img, "png", png);
				break;
			}
			case "mid": write(new File(out, "Snd/" + f[1] + ".mid"), silentMidi()); break;
			case "wav": write(new File(out, "Snd/" + f[1] + ".wav"), silentWav()); break;
			case "page":
				if (page != null) write(new File(out, "Pages/" + pageName + ".bin"), pageFile(page));
				pageName = line.substring(5).strip();
				page = new ArrayList<>();
				break;
			case "bricks":
				for (int i = 0; i < f[2].length(); i++)
					if (f[2].charAt(i) == 'X') add(page, open, node("sprite", "Brick", 10 + 20 * i, Integer.parseInt(f[1]), depth));
				break;
			default: {
				Node n = node(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3]), depth);
				if (f[0].equals("text")) {
					n.w = Integer.parseInt(f[4]);
					n.h = Integer.parseInt(f[5]);
					n.align = f[6];
					String[] rest = line.split("\\s+", 8);
					n.caption = rest.length > 7 ? rest[7] : "";
				}
				add(page, open, n);
			}
			}
		}
		if (page != null) write(new File(out, "Pages/" + pageName + ".bin"), pageFile(page));
	}

	static Node node(String kind, String name, int x, int y, int depth) {
		Node n = new Node();
		n.kind = kind;
		n.name = name.equals("-") ? "" : name;
		n.x = x;
		n.y = y;
		n.depth = depth;
		return n;
	}

	static void add(List<Node> page, List<Node> open, Node n) {
		while (open.size() > n.depth) open.remove(open.size() - 1);
		(n.depth == 0 ? page : open.get(n.depth - 1).children).add(n);
		open.add(n);
	}

	// item table (children defined before their sprite), then the page's placements and its end chunk
	static byte[] pageFile(List<Node> page) {
		List<byte[]> defs = new ArrayList<>();
		ByteArrayOutputStream places = new ByteArrayOutputStream();
		for (Node n : page) places.writeBytes(placement(define(n, defs), n));
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		if (defs.size() < 255) file.write(defs.size());
		else { file.write(255); le16(file, defs.size()); }
		for (byte[] d : defs) file.writeBytes(d);
		file.writeBytes(places.toByteArray());
		file.writeBytes(chunk(END, new byte[0]));
		return file.toByteArray();
	}

	static int define(Node n, List<byte[]> defs) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (n.kind.equals("sprite")) {
			ByteArrayOutputStream places = new ByteArrayOutputStream();
			for (Node c : n.children) places.writeBytes(placement(define(c, defs), c));
			le16(body, defs.size());
			le16(body, 1);
			body.writeBytes(places.toByteArray());
			body.writeBytes(chunk(END, new byte[0]));
			defs.add(chunk(SPRITE, body.toByteArray()));
		} else {
			le16(body, defs.size());
			body.write(n.align.equals("center") ? 2 : n.align.equals("right") ? 1 : 0);
			body.write(0);
			body.write(n.caption.length());
			body.writeBytes(n.caption.getBytes());
			le16(body, 0);
			le16(body, 0);
			le16(body, 0);
			le16(body, 0);
			le16(body, n.w * 20);
			le16(body, n.h * 20);
			defs.add(chunk(TEXT, body.toByteArray()));
		}
		return defs.size() - 1;
	}

	static byte[] placement(int id, Node n) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		le16(body, id);
		le16(body, n.x * 20);
		le16(body, n.y * 20);
		body.write(n.name.length());
		body.writeBytes(n.name.getBytes());
		return chunk(PLACE, body.toByteArray());
	}

	static byte[] chunk(int code, byte[] body) {
		ByteArrayOutputStream c = new ByteArrayOutputStream();
		if (body.length < 63) le16(c, code << 6 | body.length);
		else { le16(c, code << 6 | 63); le16(c, body.length); le16(c, body.length >> 16); }
		c.writeBytes(body);
		return c.toByteArray();
	}

	static void le16(ByteArrayOutputStream s, int v) {
		s.write(v & 0xFF);
		s.write(v >> 8 & 0xFF);
	}

	static byte[] silentMidi() {
		return new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
			'M', 'T', 'r', 'k', 0, 0, 0, 5, (byte) 0x83, 0x60, (byte) 0xFF, 0x2F, 0 };
	}

	static byte[] silentWav() {
		int samples = 800;
		ByteArrayOutputStream w = new ByteArrayOutputStream();
		w.writeBytes("RIFF".getBytes());
		le16(w, 36 + samples); le16(w, 0);
		w.writeBytes("WAVEfmt ".getBytes());
		le16(w, 16); le16(w, 0); le16(w, 1); le16(w, 1);
		le16(w, 8000); le16(w, 0); le16(w, 8000); le16(w, 0);
		le16(w, 1); le16(w, 8);
		w.writeBytes("data".getBytes());
		le16(w, samples); le16(w, 0);
		for (int i = 0; i < samples; i++) w.write(0x80);
		return w.toByteArray();
	}

	static void write(File file, byte[] data) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}
}
