// Stand-in: the same decoded image type under the name image/load/ExecuteResult imports.
package decoded

typealias DecodedImage = image.DecodedImage
