/*
 * Starts the solveZo server once in-process, fetches it from the RMI registry as a client would,
 * and checks each remote method on small images, world files and a DXF written to a JUnit
 * temporary folder; the helpers build those inputs, decode the returned bytes and allow for JPEG
 * loss.
 */
package solveZo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// I metodi remoti del server, chiamati via RMI come fa un client.
public class solveZoTest
{
  static theIntf server;
  @TempDir static Path dir;

  /**
   * Order matters: solveZo.dir must be set before the server starts, the registry must exist on
   * the default port before main binds "solveZo", and the lookup can only follow both.
   */
  @BeforeAll
  static void start() throws Exception
  {
    System.setProperty("solveZo.dir", dir.toString());
    LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
    solveZoMain.main(new String[]{"0"});
    server=(theIntf)Naming.lookup("rmi://localhost/solveZo");
  }

  static String file(String name, String... lines) throws Exception
  {
    return Files.write(dir.resolve(name), String.join("\n", lines).getBytes()).toString();
  }

  // world file: cella, due rotazioni, -cella, angolo in alto a sinistra
  static void world(String name, double cell, double left, double top) throws Exception
  {
    file(name, ""+cell, "0", "0", ""+(-cell), ""+left, ""+top);
  }

  static String image(String name, BufferedImage img, String format) throws Exception
  {
    File f=dir.resolve(name).toFile();
    assertTrue(ImageIO.write(img, format, f));
    return f.getPath();
  }

  static BufferedImage filled(int w, int h, Color c)
  {
    BufferedImage img=new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
    Graphics g=img.createGraphics();
    g.setColor(c);
    g.fillRect(0, 0, w, h);
    return img;
  }

  // due tessere 10x10 con il loro world file: rossa su x 0..100, blu su x 100..200, y 0..100
  static String[] tiles(String ext, String format, String worldExt) throws Exception
  {
    world("rosso."+worldExt, 10, 0, 100);
    world("blu."+worldExt, 10, 100, 100);
    return new String[]{image("rosso."+ext, filled(10, 10, Color.red), format),
                        image("blu."+ext, filled(10, 10, Color.blue), format)};
  }

  static BufferedImage decode(byte[] bytes) throws Exception
  {
    return ImageIO.read(new ByteArrayInputStream(bytes));
  }

  static void assertColour(Color expected, BufferedImage img, int x, int y)
  {
    Color c=new Color(img.getRGB(x, y));
    // Each channel may differ by up to 39, which absorbs JPEG compression error around the
    // expected colour.
    assertTrue(Math.abs(c.getRed()-expected.getRed())<40&&Math.abs(c.getGreen()-expected.getGreen())<40
               &&Math.abs(c.getBlue()-expected.getBlue())<40, c+" in "+x+","+y+", atteso "+expected);
  }

  // PNG a 1 bit: indice 0 bianco trasparente, indice 1 nel colore
  static BufferedImage assertMonoPng(byte[] png, Color fore) throws Exception
  {
    BufferedImage img=decode(png);
    IndexColorModel cm=(IndexColorModel)img.getColorModel();
    // Pixel size 1 means a 1-bit PNG; entry 0 must be fully transparent and entry 1 must equal the
    // requested colour, alpha included.
    assertEquals(1, cm.getPixelSize());
    assertEquals(0, cm.getAlpha(0));
    assertEquals(fore.getRGB(), cm.getRGB(1));
    return img;
  }

  @Test
  void testFuncReadsTheFile() throws Exception
  {
    // The file has no trailing newline, so TestFunc must return the two lines joined by a single
    // "\n".
    assertEquals("prima riga\nseconda riga", server.TestFunc(file("test.txt", "prima riga", "seconda riga")));
    assertThrows(RemoteException.class, () -> server.TestFunc(dir.resolve("manca.txt").toString()));
    // un file fuori dalla cartella solveZo.dir non si legge
    Path fuori=Files.write(Files.createTempFile("fuori", ".txt"), "segreto".getBytes());
    fuori.toFile().deleteOnExit();
    // The file is readable on disk but lies outside solveZo.dir, so the server must refuse it.
    assertThrows(RemoteException.class, () -> server.TestFunc(fuori.toString()));
  }

  @Test
  void colourTiffAreaAsJPeg() throws Exception
  {
    String noWorld=image("verde.tif", filled(10, 10, Color.green), "tiff");
    String[] tiles=tiles("tif", "tiff", "tfw");
    // The middle file has no .tfw world file, yet the call must still build the mosaic from the
    // other two; 200 pixels over 200 world units gives 1 pixel per unit, so the 100-unit height
    // yields 100 rows.
    BufferedImage jpeg=decode(server.getTiffAreaAsJPegByteArray(tiles[0]+"|"+noWorld+"|"+tiles[1], 200, 0, 0, 200, 100, 0.9f));
    assertEquals(200, jpeg.getWidth());
    assertEquals(100, jpeg.getHeight());
    // Pixel x 50 maps to world x 50, inside the red tile's 0..100; pixel x 150 falls in the blue
    // tile's 100..200.
    assertColour(Color.red, jpeg, 50, 50);
    assertColour(Color.blue, jpeg, 150, 50);
  }

  @Test
  void monoTiffAreaAsPng() throws Exception
  {
    BufferedImage a=new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_BINARY);
    a.getRaster().setSample(2, 3, 0, 1);
    BufferedImage b=new BufferedImage(10, 10, BufferedImage.TYPE_BYTE_BINARY);
    b.getRaster().setSample(7, 5, 0, 1);
    String first=image("a.tif", a, "tiff");
    // Cell 1 with top-left corner (0,10) places each 10x10 image over world x 0..10 and y 0..10,
    // so pixel (2,3) stays at (2,3) in the 20x10 result.
    world("a.tfw", 1, 0, 10);
    String second=image("b.tif", b, "tiff");
    world("b.tfw", 1, 0, 10);
    // l'area va oltre il bordo destro delle immagini
    BufferedImage png=assertMonoPng(server.getTiffAreaAsPngByteArray(first+"|"+second, 20, 0, 0, 20, 10, 0, 128, 0), new Color(0, 128, 0));
    assertEquals(20, png.getWidth());
    assertEquals(10, png.getHeight());
    for(int y=0;y<10;y++)
      for(int x=0;x<20;x++)
        assertEquals((x==2&&y==3)||(x==7&&y==5)?1:0, png.getRaster().getSample(x, y, 0), x+","+y);
    // un file che non si carica dopo il primo viene saltato
    String broken=file("rotto.tif", "non un tiff");
    world("rotto.tfw", 1, 0, 10);
    png=assertMonoPng(server.getTiffAreaAsPngByteArray(first+"|"+broken, 20, 0, 0, 20, 10, 0, 128, 0), new Color(0, 128, 0));
    assertEquals(1, png.getRaster().getSample(2, 3, 0));
    String noWorld=image("c.tif", a, "tiff");
    // On its own, a TIFF without its world file must make the call fail.
    assertThrows(RemoteException.class, () -> server.getTiffAreaAsPngByteArray(noWorld, 20, 0, 0, 20, 10, 0, 0, 0));
  }

  @Test
  void ecwMosaicAndInfo() throws Exception
  {
    String[] tiles=tiles("png", "png", "eww");
    String red=tiles[0], blue=tiles[1];
    // l'area comprende le due tessere e terreno vuoto a destra
    BufferedImage jpeg=decode(server.getEcwMosaicAsJPegByteArray(red+"|"+blue, 300, 0, 0, 300, 100, 0.9f));
    assertEquals(100, jpeg.getHeight());
    assertColour(Color.red, jpeg, 45, 45);
    assertColour(Color.blue, jpeg, 145, 45);
    // World x 200..300 has no tile.
    assertColour(Color.black, jpeg, 250, 50);
    jpeg=decode(server.getEcwMosaicAsJPegByteArray(red+"|"+blue, 300, 0, 0, 300, 100, 0.9f, Color.yellow));
    assertColour(Color.red, jpeg, 45, 45);
    assertColour(Color.yellow, jpeg, 250, 50);

    assertArrayEquals(new double[]{100, 100, 200, 0, 10, 10}, server.GetEcwInfo(blue));
    assertNull(server.GetEcwInfo(image("senza.png", filled(10, 10, Color.red), "png")));
  }

  @Test
  void dwgAreaAsPngAndExtents() throws Exception
  {
    // In DXF, codes 10/20 give the start point and 11/21 the end: a horizontal line at y 50 from x
    // 10 to 90, and a vertical one at x 20 from y 10 to 80.
    String dxf=file("disegno.dxf", "0", "SECTION", "2", "ENTITIES",
                    "0", "LINE", "8", "0", "10", "10.0", "20", "50.0", "11", "90.0", "21", "50.0",
                    "0", "LINE", "8", "0", "10", "20.0", "20", "10.0", "11", "20.0", "21", "80.0",
                    "0", "ENDSEC", "0", "EOF");
    // 100 pixels over 100 units, with rows counted from the top: pixel (50,50) is world (50,50) on
    // the horizontal line, (20,40) is world (20,60) on the vertical one, and (50,20) is world
    // (50,80), on neither.
    BufferedImage png=assertMonoPng(server.getDwgAreaAsPngByteArray(dxf, 100, 100, 0, 0, 100, 100, 255, 0, 0), Color.red);
    assertEquals(100, png.getWidth());
    assertEquals(100, png.getHeight());
    assertEquals(1, png.getRaster().getSample(50, 50, 0));
    assertEquals(1, png.getRaster().getSample(20, 40, 0));
    assertEquals(0, png.getRaster().getSample(50, 20, 0));

    DwgToBmp ext=new DwgToBmp();
    ext.readExt(dxf);
    assertArrayEquals(new double[]{10, 10, 90, 80}, new double[]{ext.xMin, ext.yMin, ext.xMax, ext.yMax});
    // Unlike TestFunc, a missing drawing gives null rather than a RemoteException.
    assertNull(server.getDwgAreaAsPngByteArray(dir.resolve("manca.dxf").toString(), 100, 100, 0, 0, 100, 100, 255, 0, 0));
  }
}
