/*
 * Describes one page of a product. The id and pixel size are fixed in the constructor, while the
 * image sources are filled in later as the XML parser reaches child elements.
 */
package app.boxes

class Page2(val id: Int, val width: Int, val height: Int)
  {
    var thumbnailSrc :String?= null
    var ldPageSrc :String?=null
    var hdPage : HdPage? =null


      override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is Page2) return false

          if (id != other.id) return false
          if (width != other.width) return false
          if (height != other.height) return false
          if (thumbnailSrc != other.thumbnailSrc) return false
          if (ldPageSrc != other.ldPageSrc) return false
          // hdPage is compared by value through HdPage.equals, not by identity.
          if (hdPage != other.hdPage) return false

          return true
      }

      /**
       * The mutable sources feed the hash, so changing one after a Page2 is used as a key in a
       * hash-based collection changes its hash.
       */
      override fun hashCode(): Int {
          var result = id
          result = 31 * result + width
          result = 31 * result + height
          result = 31 * result + (thumbnailSrc?.hashCode() ?: 0)
          result = 31 * result + (ldPageSrc?.hashCode() ?: 0)
          result = 31 * result + (hdPage?.hashCode() ?: 0)
          return result
      }

      override fun toString(): String {
          return "Page(id=$id, width=$width, height=$height, thumbnailSrc=$thumbnailSrc, ldPageSrc=$ldPageSrc, hdPage=$hdPage)"
      }


  }
