// Stand-in: the image loader's (coil, not on the build's class path) decoded image type, which the
// cache and result copies (app/cache, image/load) only hold and compare.
package image

interface DecodedImage
