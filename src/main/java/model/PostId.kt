/*
 * Wraps a post id string that is held privately, with no accessor or other members.
 */
package model

class PostId(private val postId: String)
