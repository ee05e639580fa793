package util.lock

import java.util.concurrent.locks.ReentrantReadWriteLock

class ReadWriteLocker {
  private val lock = ReentrantReadWriteLock()

  fun <T> withReadLock(block: () -> T): T {
    val readLock = lock.readLock()
    readLock.lock()
    return try {
      block()
    } finally {
      readLock.unlock()
    }
  }

  fun <T> withWriteLock(block: () -> T): T {
    // save current read state to restore it later
    val readLock = lock.readLock()
    // ReentrantReadWriteLock cannot upgrade a held read lock; all of this thread's read holds are
    // dropped first, or writeLock.lock() would deadlock.
    val readLockCount = if (lock.writeHoldCount == 0) {
      // read locks are only released when this thread does not already hold the write lock
      lock.readHoldCount
    } else {
      // A thread holding the write lock may take it again reentrantly, so its read holds stay.
      0
    }

    repeat(readLockCount) {
      readLock.unlock()
    }

    val writeLock = lock.writeLock()
    writeLock.lock()
    return try {
      block()
    } finally {
      // restore read locks afterwards
      repeat(readLockCount) {
        readLock.lock()
      }
      writeLock.unlock()
    }
  }
}
