/*
 * Stand-in for the storytelling engine (com.raltalor.purple.storytellingengine), the maker's reader
 * library, which is not served anywhere. Only what the app reads is here: the model of the document
 * a page shows, with its style.
 */
package com.raltalor.purple.storytellingengine.android.document

/** The document of a page: its file in the content and the style it declares (null: none). */
class DocumentModel(val path: String, val style: DocumentStyle?)

/** A document's style; [backgroundColor] as the document writes it (e.g. `#RRGGBB`). */
class DocumentStyle(val backgroundColor: String?)
