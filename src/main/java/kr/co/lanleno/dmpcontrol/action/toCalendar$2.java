package kr.co.lanleno.dmpcontrol.action;
