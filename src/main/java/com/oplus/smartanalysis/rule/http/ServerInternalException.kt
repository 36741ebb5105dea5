/*
 * A RuntimeException subclass, so unchecked, that carries only a message.
 */
package com.oplus.smartanalysis.rule.http

class ServerInternalException(msg: String) : RuntimeException(msg)
