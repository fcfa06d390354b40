/*
 * Empty base class with no members; DifficultyConfig extends it.
 */
package com.sytevan.gr8puzzle008;

public class ConfigBase
{
}
