// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here:
// the contact's named user, attributes and tag groups are kept in memory (edits apply only while
// the privacy manager allows them, as in the SDK).
package com.urbanairship.contacts

import com.urbanairship.PrivacyManager
import java.util.concurrent.ConcurrentHashMap

class Contact(private val privacyManager: PrivacyManager) {

    @Volatile
    var namedUserId: String? = null
        private set

    /**
     * Edits land in these maps as soon as they are applied; the SDK queues them for upload and
     * offers no such maps.
     */
    val attributes: MutableMap<String, Any> = ConcurrentHashMap()

    val tagGroups: MutableMap<String, MutableSet<String>> = ConcurrentHashMap()

    fun identify(namedUserId: String) {
        if (privacyManager.isEnabled(PrivacyManager.Feature.CONTACTS)) {
            this.namedUserId = namedUserId
        }
    }

    fun editAttributes() = AttributeEditor()

    fun editTagGroups() = TagGroupsEditor()

    private val attributesAllowed get() = privacyManager.isEnabled(PrivacyManager.Feature.TAGS_AND_ATTRIBUTES)

    inner class AttributeEditor {
        private val edits = mutableListOf<(MutableMap<String, Any>) -> Unit>()
        fun setAttribute(name: String, value: String) = apply { edits += { it[name] = value } }
        fun setAttribute(name: String, value: Int) = apply { edits += { it[name] = value } }
        fun setAttribute(name: String, value: Long) = apply { edits += { it[name] = value } }
        fun setAttribute(name: String, value: Float) = apply { edits += { it[name] = value } }
        fun removeAttribute(name: String) = apply { edits += { it.remove(name) } }
        fun apply() {
            if (attributesAllowed) edits.forEach { it(attributes) }
        }
    }

    inner class TagGroupsEditor {
        private val edits = mutableListOf<() -> Unit>()
        fun addTag(group: String, tag: String) = apply { edits += { tagGroups.getOrPut(group) { mutableSetOf() }.add(tag) } }
        fun removeTag(group: String, tag: String) = apply { edits += { tagGroups[group]?.remove(tag) } }
        fun apply() {
            if (attributesAllowed) edits.forEach { it() }
        }
    }
}
