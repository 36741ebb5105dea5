// Stand-in for the AI-unit SDK's AI context: what a slot belongs to (its detector).
package com.oplus.aiunit.core.base

interface AiContext
