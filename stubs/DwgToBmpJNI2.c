/* STAND-IN della libreria nativa DwgToBmpJNI2 (il renderer DWG, che nessun registro
   serve): al posto del DWG legge un DXF ASCII (coppie codice di gruppo/valore) e ne
   disegna le entita' LINE (10/20 inizio, 11/21 fine). Vedi README. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

typedef struct { double x1, y1, x2, y2; } Line;

/* le LINE del file; -1 se il file non si legge */
static int readLines(JNIEnv *env, jstring filename, Line **lines)
{
  const char *name = (*env)->GetStringUTFChars(env, filename, NULL);
  FILE *f = fopen(name, "r");
  (*env)->ReleaseStringUTFChars(env, filename, name);
  *lines = NULL;
  if (!f) return -1;
  char code[256], value[256] = "", word[256];
  int n = 0, inLine = 0;
  Line cur;
  for (;;) {
    int more = fgets(code, sizeof code, f) && fgets(value, sizeof value, f);
    int c = more ? atoi(code) : 0; /* la fine del file chiude l'ultima entita' */
    double d = atof(value);
    if (c == 0) {
      if (inLine) {
        *lines = realloc(*lines, (n + 1) * sizeof(Line));
        (*lines)[n++] = cur;
      }
      if (!more) break;
      inLine = sscanf(value, "%255s", word) == 1 && strcmp(word, "LINE") == 0;
      memset(&cur, 0, sizeof cur);
    }
    else if (inLine && c == 10) cur.x1 = d;
    else if (inLine && c == 20) cur.y1 = d;
    else if (inLine && c == 11) cur.x2 = d;
    else if (inLine && c == 21) cur.y2 = d;
  }
  fclose(f);
  return n;
}

/* "xmin|ymin|xmax|ymax" delle estremita' delle linee; "" se il file non si legge */
JNIEXPORT jstring JNICALL Java_solveZo_DwgToBmp_dwgExt(JNIEnv *env, jclass cls, jstring filename)
{
  Line *v;
  int n = readLines(env, filename, &v);
  char ext[128] = "";
  if (n > 0) {
    double xmin = fmin(v[0].x1, v[0].x2), xmax = fmax(v[0].x1, v[0].x2);
    double ymin = fmin(v[0].y1, v[0].y2), ymax = fmax(v[0].y1, v[0].y2);
    for (int i = 1; i < n; i++) {
      xmin = fmin(xmin, fmin(v[i].x1, v[i].x2)); xmax = fmax(xmax, fmax(v[i].x1, v[i].x2));
      ymin = fmin(ymin, fmin(v[i].y1, v[i].y2)); ymax = fmax(ymax, fmax(v[i].y1, v[i].y2));
    }
    snprintf(ext, sizeof ext, "%.17g|%.17g|%.17g|%.17g", xmin, ymin, xmax, ymax);
  }
  free(v);
  return (*env)->NewStringUTF(env, ext);
}

static void put32(unsigned char *p, unsigned int v)
{
  p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

/* le linee della finestra (x1,y1)-(x2,y2) nel colore su bianco, in una BMP a 24 bit
   scritta in un nuovo file temporaneo; ne restituisce il percorso, "" se il file non si legge */
JNIEXPORT jstring JNICALL Java_solveZo_DwgToBmp_dwgToBmp(JNIEnv *env, jclass cls, jstring filename,
    jdouble width, jdouble height, jdouble x1, jdouble y1, jdouble x2, jdouble y2,
    jint red, jint green, jint blue)
{
  Line *v;
  int n = readLines(env, filename, &v);
  if (n < 0) return (*env)->NewStringUTF(env, "");
  int w = (int)width, h = (int)height, stride = (3 * w + 3) & ~3;
  double xmin = fmin(x1, x2), ymax = fmax(y1, y2);
  double sx = w / (fmax(x1, x2) - xmin), sy = h / (ymax - fmin(y1, y2));
  unsigned char *bits = malloc((size_t)stride * h);
  memset(bits, 255, (size_t)stride * h);
  for (int i = 0; i < n; i++) {
    double px0 = (v[i].x1 - xmin) * sx, py0 = (ymax - v[i].y1) * sy;
    double px1 = (v[i].x2 - xmin) * sx, py1 = (ymax - v[i].y2) * sy;
    int steps = (int)ceil(fmax(fabs(px1 - px0), fabs(py1 - py0))) + 1;
    for (int s = 0; s < steps; s++) {
      double t = steps > 1 ? (double)s / (steps - 1) : 0;
      int px = (int)floor(px0 + t * (px1 - px0)), py = (int)floor(py0 + t * (py1 - py0));
      if (px < 0 || py < 0 || px >= w || py >= h) continue;
      unsigned char *p = bits + (size_t)(h - 1 - py) * stride + 3 * px; /* righe dal basso */
      p[0] = blue; p[1] = green; p[2] = red;
    }
  }
  free(v);
  unsigned char head[54] = { 'B', 'M' };
  put32(head + 2, 54 + stride * h);
  put32(head + 10, 54);
  put32(head + 14, 40);
  put32(head + 18, w);
  put32(head + 22, h);
  head[26] = 1;
  head[28] = 24;
  put32(head + 34, stride * h);
  char path[4096];
  snprintf(path, sizeof path, "%s/dwgXXXXXX.bmp", P_tmpdir);
  int fd = mkstemps(path, 4);
  FILE *out = fd < 0 ? NULL : fdopen(fd, "wb");
  if (out) {
    fwrite(head, 1, sizeof head, out);
    fwrite(bits, 1, (size_t)stride * h, out);
    fclose(out);
  }
  else path[0] = 0;
  free(bits);
  return (*env)->NewStringUTF(env, path);
}
