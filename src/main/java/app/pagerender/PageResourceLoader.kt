package app.pagerender

/** Loads the reader's page PDFs, LD page images and article images. */
interface PageResourceLoader
